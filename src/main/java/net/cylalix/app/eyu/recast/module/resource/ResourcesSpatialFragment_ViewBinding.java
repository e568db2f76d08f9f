/*
 * Binds the views of ResourcesSpatialFragment's layout into the fragment's fields and attaches
 * listeners that forward every click to the fragment's single onViewClicked method and page
 * selections to onPageSelected. The constructor finds each id in the source view, and the Butter
 * Knife Utils helpers throw if a required view is missing or has the wrong type. Each view that
 * gets a listener is also kept in a field of this class so that unbind can detach that same
 * listener later. The expected order is one construction on the UI thread followed by at most one
 * unbind; a second unbind throws.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ResourcesSpatialFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it stays set until unbind, which nulls it and treats an already-null
   * value as a repeated unbind.
   */
  private ResourcesSpatialFragment target;

  /**
   * These references exist only so unbind can remove the listeners; several of them (close,
   * addtores, upload list, left button) have no matching fragment field at all.
   */
  private View btnClassifyView;
  private View tabLeftLayoutView;
  private View tabRightLayoutView;
  private View btnUploadView;
  private View viewPagerView;
  /**
   * The same listener instance is kept because ViewPager removes listeners by identity, so unbind
   * must pass back exactly this object.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
  private View enterClassroomBtnView;
  private View btnClose1View;
  private View addtores1View;
  private View btnClose2View;
  private View addtores2View;
  private View addtores3View;
  private View btnUploadListarrayView;
  private View leftBtnView;

  /**
   * Runs every lookup eagerly, so the layout inflated into source must contain all the ids below
   * or construction fails on the first missing one.
   */
  @UiThread
  public ResourcesSpatialFragment_ViewBinding(final ResourcesSpatialFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is only used to build the error message if the id is absent or the
    // view has an unexpected type.
    view = Utils.findRequiredView(source, R.id.btn_classify, "field 'btnClassify' and method 'onViewClicked'");
    target.btnClassify = Utils.castView(view, R.id.btn_classify, "field 'btnClassify'", ImageView.class);
    btnClassifyView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once; because all click views share that method, it has to tell them
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so nothing needs to be kept here
    // for unbind to undo.
    target.tabLeftTv = Utils.findRequiredViewAsType(source, R.id.tab_left_tv, "field 'tabLeftTv'", TextView.class);
    target.tabLeftLine = Utils.findRequiredViewAsType(source, R.id.tab_left_line, "field 'tabLeftLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeftLayout' and method 'onViewClicked'");
    target.tabLeftLayout = Utils.castView(view, R.id.tab_left, "field 'tabLeftLayout'", FrameLayout.class);
    tabLeftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabRightTv = Utils.findRequiredViewAsType(source, R.id.tab_right_tv, "field 'tabRightTv'", TextView.class);
    target.tabRightLine = Utils.findRequiredViewAsType(source, R.id.tab_right_line, "field 'tabRightLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRightLayout' and method 'onViewClicked'");
    target.tabRightLayout = Utils.castView(view, R.id.tab_right, "field 'tabRightLayout'", FrameLayout.class);
    tabRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected is forwarded; scroll and scroll-state callbacks are required by the
    // interface but are left empty.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    // The layout id title_bar and the field name titleLayout differ, so renaming either one must
    // keep this mapping in step.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_classroom, "field 'enterClassroomBtn' and method 'onViewClicked'");
    target.enterClassroomBtn = Utils.castView(view, R.id.btn_enter_classroom, "field 'enterClassroomBtn'", ImageView.class);
    enterClassroomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNetdiskNewDialog1 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog1, "field 'llNetdiskNewDialog1'", LinearLayout.class);
    target.llNetdiskNewDialog2 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog2, "field 'llNetdiskNewDialog2'", LinearLayout.class);
    target.llNetdiskNewDialog3 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog3, "field 'llNetdiskNewDialog3'", LinearLayout.class);
    target.layoutNewResource = Utils.findRequiredViewAsType(source, R.id.layout_new_resource, "field 'layoutNewResource'", LinearLayout.class);
    target.mDCIMPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra, "field 'mDCIMPicItemLayout'", LinearLayout.class);
    target.mQQPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra2, "field 'mQQPicItemLayout'", LinearLayout.class);
    target.notes3 = Utils.findRequiredViewAsType(source, R.id.notes3, "field 'notes3'", TextView.class);
    target.tvFileSourceTip = Utils.findRequiredViewAsType(source, R.id.tvFileSourceTip, "field 'tvFileSourceTip'", TextView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    // These views are looked up only to receive a click listener, which is why the description
    // names just the method and no field.
    view = Utils.findRequiredView(source, R.id.btn_close1, "method 'onViewClicked'");
    btnClose1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores1, "method 'onViewClicked'");
    addtores1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close2, "method 'onViewClicked'");
    btnClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores2, "method 'onViewClicked'");
    addtores2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores3, "method 'onViewClicked'");
    addtores3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_listarray, "method 'onViewClicked'");
    btnUploadListarrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onViewClicked'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called when the fragment's view is torn down; it releases the fragment's view
   * references and listeners so the old view hierarchy is not kept reachable through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResourcesSpatialFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of dereferencing
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps so the guard above holds even though the local copy is
    // still used for field clearing.
    this.target = null;

    // Nulling the fragment's fields drops its links to the destroyed views, letting them be
    // collected while the fragment itself lives on.
    target.btnClassify = null;
    target.tabLeftTv = null;
    target.tabLeftLine = null;
    target.tabLeftLayout = null;
    target.tabRightTv = null;
    target.tabRightLine = null;
    target.tabRightLayout = null;
    target.btnUpload = null;
    target.viewPager = null;
    target.titleLayout = null;
    target.enterClassroomBtn = null;
    target.llNetdiskNewDialog1 = null;
    target.llNetdiskNewDialog2 = null;
    target.llNetdiskNewDialog3 = null;
    target.layoutNewResource = null;
    target.mDCIMPicItemLayout = null;
    target.mQQPicItemLayout = null;
    target.notes3 = null;
    target.tvFileSourceTip = null;
    target.tvUploadCount = null;

    // Detaching matters because each anonymous listener captured the target, so a view left with
    // its listener would keep the fragment reachable.
    btnClassifyView.setOnClickListener(null);
    btnClassifyView = null;
    tabLeftLayoutView.setOnClickListener(null);
    tabLeftLayoutView = null;
    tabRightLayoutView.setOnClickListener(null);
    tabRightLayoutView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    // The listener was removed from the pager just before; only then are both references dropped.
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    enterClassroomBtnView.setOnClickListener(null);
    enterClassroomBtnView = null;
    btnClose1View.setOnClickListener(null);
    btnClose1View = null;
    addtores1View.setOnClickListener(null);
    addtores1View = null;
    btnClose2View.setOnClickListener(null);
    btnClose2View = null;
    addtores2View.setOnClickListener(null);
    addtores2View = null;
    addtores3View.setOnClickListener(null);
    addtores3View = null;
    btnUploadListarrayView.setOnClickListener(null);
    btnUploadListarrayView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
