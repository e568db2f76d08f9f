/*
 * Connects a ResourcesMainFragment to its inflated layout. The constructor looks up each required
 * view in source by id, casts it to the type of the matching target field and stores it there. It
 * attaches debounced click listeners that all forward to target.onViewClicked, and a page-change
 * listener that forwards only onPageSelected. Each view that gets a listener is also kept in this
 * object's own fields, so unbind can detach that listener later. unbind releases everything once;
 * after that the target's view fields are null, and any further call throws IllegalStateException.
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

/**
 * The fragment keeps this object as its Unbinder and calls unbind when its views go away, so
 * nothing here outlives the view hierarchy by accident.
 */
public class ResourcesMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null and then uses that null as the
   * sign that the bindings were already cleared.
   */
  private ResourcesMainFragment target;

  /**
   * This field and each *View field below holds a view that received a click listener in the
   * constructor. It is kept only so unbind can clear that listener.
   */
  private View btnClassifyView;

  private View tabLeftLayoutView;

  private View tabRightLayoutView;

  private View btnUploadView;

  /**
   * The same instance must be passed to removeOnPageChangeListener in unbind, because a new
   * listener object would not match the registered one and would stay attached.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  private View viewPagerView;

  private View enterClassroomBtnView;

  private View btnUploadListarrayView;

  private View btnClose1View;

  private View addtores1View;

  private View btnClose2View;

  private View addtores2View;

  private View addtores3View;

  private View leftBtnView;

  /**
   * Must run on the UI thread, with source as the inflated root. Every lookup is required, so a
   * missing id fails here with an exception that quotes the description string; it never stores
   * null.
   */
  @UiThread
  public ResourcesMainFragment_ViewBinding(final ResourcesMainFragment target, View source) {
    this.target = target;

    View view;
    // Views that need both a target field and a listener use findRequiredView and then castView.
    // This keeps the raw View available for setOnClickListener and for the keeper field.
    view = Utils.findRequiredView(source, R.id.btn_classify, "field 'btnClassify' and method 'onViewClicked'");
    target.btnClassify = Utils.castView(view, R.id.btn_classify, "field 'btnClassify'", ImageView.class);
    btnClassifyView = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts to the main
    // thread has run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which combines lookup and cast. They are not
    // kept here because unbind has no listener to detach from them.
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
    // The pager's description names onPageSelected rather than onViewClicked, because it is bound
    // to a page-change callback instead of a click.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only page selection reaches the target. Scroll offsets and scroll-state changes are received
    // and ignored.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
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
    // The dialog, new-resource and picture layouts below are looked up only so the target can
    // show, hide or fill them; none of them gets a listener here.
    target.llNetdiskNewDialog1 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog1, "field 'llNetdiskNewDialog1'", LinearLayout.class);
    target.llNetdiskNewDialog2 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog2, "field 'llNetdiskNewDialog2'", LinearLayout.class);
    target.llNetdiskNewDialog3 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog3, "field 'llNetdiskNewDialog3'", LinearLayout.class);
    target.layoutNewResource = Utils.findRequiredViewAsType(source, R.id.layout_new_resource, "field 'layoutNewResource'", LinearLayout.class);
    target.mDCIMPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra, "field 'mDCIMPicItemLayout'", LinearLayout.class);
    target.mQQPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra2, "field 'mQQPicItemLayout'", LinearLayout.class);
    target.notes3 = Utils.findRequiredViewAsType(source, R.id.notes3, "field 'notes3'", TextView.class);
    target.tvFileSourceTip = Utils.findRequiredViewAsType(source, R.id.tvFileSourceTip, "field 'tvFileSourceTip'", TextView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_listarray, "field 'btnUploadListarray' and method 'onViewClicked'");
    target.btnUploadListarray = Utils.castView(view, R.id.btn_upload_listarray, "field 'btnUploadListarray'", FrameLayout.class);
    btnUploadListarrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the close, add and back buttons get listeners but have no target field. Only
    // their keeper fields are stored, and unbind nulls nothing on the target for them.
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
   * Order matters: the target reference is cleared first, then its view fields, then each listener
   * is detached and its keeper dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResourcesMainFragment target = this.target;
    // A second call, or a call after a failed earlier one, ends here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step. If a later line throws, the binding still counts as released,
    // and a retry fails fast at the null check.
    this.target = null;

    // Nulling the target's view fields stops the fragment from holding on to the old view
    // hierarchy after it is destroyed.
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
    target.btnUploadListarray = null;

    // Each listener is removed before its keeper is dropped, because the anonymous listeners
    // capture target and would otherwise keep it reachable from the views.
    btnClassifyView.setOnClickListener(null);
    btnClassifyView = null;
    tabLeftLayoutView.setOnClickListener(null);
    tabLeftLayoutView = null;
    tabRightLayoutView.setOnClickListener(null);
    tabRightLayoutView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    // The page-change listener was removed through the stored instance just above; both references
    // are then dropped.
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    enterClassroomBtnView.setOnClickListener(null);
    enterClassroomBtnView = null;
    btnUploadListarrayView.setOnClickListener(null);
    btnUploadListarrayView = null;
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
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
