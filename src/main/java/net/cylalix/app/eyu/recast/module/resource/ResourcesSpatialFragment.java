/*
 * Shows a resource space inside SpatialResourcesActivity as a one-page pager. onCreateView
 * inflates the shared resources layout and binds its views; onActivityCreated then reads the
 * logged-in user, the saved netdisk flag and the viewed user's id, and sets up the pager. The
 * fragment relabels the right tab when the viewed id differs from the logged-in person id, and
 * hides the upload button and left tab. curTabIndex tracks the selected page so onPageSelected can
 * switch the tab highlight. createNetdisk asks the gateway to create a netdisk, and on success
 * persists a flag and posts an RxBus event.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.recast.module.resource.bean.ScanNewResourcesResult;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.ResourceClassificationDialog;
import net.cylalix.app.eyu.recast.module.resource.fragment.MyResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;

public class ResourcesSpatialFragment extends RxBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens here, before onActivityCreated reads tabRightTv, viewPager and the other
        // bound fields. The returned unbinder is released in onDestroyView.
        View view = inflater.inflate(R.layout.rc_fragment_resources_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        enterClassroomBtn.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The logged-in user is read from application storage under "eyu.user" and cast to JyUser.
        mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        readIsCreateNetdisk();
        if (getActivity() != null) {
            //校本资源 个人ID userId
            userId = ((SpatialResourcesActivity) getActivity()).getUserId_2();
        }
        // If getActivity() was null, userId stays null, so equals returns false and the viewer is
        // treated as not the owner. For example, a person id of "A" against a userId of "B" also
        // takes this branch.
        if (!mJyUser.getPersonid().equals(userId)) {
            // For someone else's space, the right tab shows the generic resources label and
            // isMyResources becomes false.
            tabRightTv.setText(R.string.rc_resources);
            isMyResources = false;
        }
        // With the upload button and left tab hidden, the right tab is the only tab the user can
        // see.
        findViewById(R.id.btn_upload).setVisibility(View.GONE);
        findViewById(R.id.tab_left).setVisibility(View.GONE);
        // The adapter gets one page, so position 0 is the only valid item. A tab_right click
        // asking for item 1 is clamped by ViewPager to 0.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new MyResourcesSpatialFragment());
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        viewPager.setCurrentItem(0);
        // curTabIndex starts at -1, so this direct call always passes the change check and applies
        // the position-0 highlight, whether or not the pager reported the selection itself.
        onPageSelected(0);
        initNewResourceView();

        NetdiskUploadManager.instance().readCacheList();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound field is null, so no async callback may touch those views.
        unbinder.unbind();
    }


    JyUser mJyUser;
    /**
     * -1 means no page has been applied yet. onPageSelected compares against it to skip work for
     * the page already shown.
     */
    int curTabIndex = -1;
    @BindView(R.id.title_bar)
    RelativeLayout titleLayout;
    @BindView(R.id.tab_left_line)
    ImageView tabLeftLine;
    @BindView(R.id.tab_left_tv)
    TextView tabLeftTv;
    @BindView(R.id.tab_left)
    FrameLayout tabLeftLayout;
    @BindView(R.id.tab_right_line)
    ImageView tabRightLine;
    @BindView(R.id.tab_right_tv)
    TextView tabRightTv;
    @BindView(R.id.tab_right)
    FrameLayout tabRightLayout;
    @BindView(R.id.btn_upload)
    ImageView btnUpload;
    @BindView(R.id.btn_classify)
    ImageView btnClassify;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    ScanNewResourcesResult mScanNewResourcesResult;

    /**
     * Listens to many ids but acts only on leftBtn, tab_right and btn_classify. A btn_upload click
     * and every other id fall through with no effect.
     */
    @OnClick({R.id.btn_classify, R.id.btn_upload, R.id.tab_left, R.id.tab_right, R.id.btn_close1, R.id.addtores1, R.id.btn_close2, R.id.addtores2, R.id.addtores3, R.id.btn_upload_listarray, R.id.btn_enter_classroom, R.id.leftBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                getActivity().finish();
                break;
            case R.id.tab_right:
                // Requests page 1 only when it is not already current. With one page, the pager
                // clamps the request, and curTabIndex does not become 1.
                if (curTabIndex != 1) {
                    viewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.btn_classify:
                // The dialog receives the user's provincial-resources flag and anchors its popup
                // to the title bar.
                new ResourceClassificationDialog(getActivity(), getJyUser().isOpenProvincialResources()).showPopupWindow(titleLayout);
                break;
            case R.id.btn_upload:

                break;

        }
    }

    /**
     * Called both by the pager and directly from onActivityCreated. Positions 0 and 1 switch which
     * label is activated and which underline is visible; any other position only updates
     * curTabIndex.
     */
    @OnPageChange(R.id.viewpager)
    public void onPageSelected(int position) {
        if (curTabIndex != position) {
            curTabIndex = position;
            switch (position) {
                case 0:
                    tabLeftTv.setActivated(true);
                    tabLeftLine.setVisibility(View.VISIBLE);
                    tabRightTv.setActivated(false);
                    tabRightLine.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tabLeftTv.setActivated(false);
                    tabLeftLine.setVisibility(View.INVISIBLE);
                    tabRightTv.setActivated(true);
                    tabRightLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void saveIsCreateNetdisk() {
        // Writes true under the same key readIsCreateNetdisk reads, so later instances start with
        // the flag set. No code here ever writes false.
        SPUtils.Instance().putBoolean("isCreateNetdisk", true);
        isCreateNetdisk = true;
    }

    private void readIsCreateNetdisk() {
        // Defaults to false when the key has never been saved.
        isCreateNetdisk = SPUtils.Instance().getBoolean("isCreateNetdisk", false);
    }

    boolean isCreateNetdisk = false;

    public boolean isCreateNetdisk() {
        return isCreateNetdisk;
    }


    @Override
    public JyUser getJyUser() {
        return mJyUser;
    }


    Unbinder unbinder;
    public boolean isMyResources = true;
    private String userId, currClick;

    public String getUserId() {
        return userId;
    }

    /**
     * 创建网盘
     */
    public void createNetdisk() {
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // subscription is disposed at the fragment's DESTROY event, so doOnNext does not run after
        // that.
        HttpApi.Instanse().getCmsGatewayService().createNetdisk(new CreateNetdiskBody(mJyUser.getPersonid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<CreateNetdiskResult>(getContext()) {
                    @Override
                    public void doOnNext(CreateNetdiskResult result) {
                        // Both result codes count as success: the flag is saved and event 1 is
                        // posted on RxBus. Any other non-null result shows its description as a
                        // toast, and a null result is ignored.
                        if (result != null && ("000000".equals(result.getResult()) || "01001403".equals(result.getResult()))) {
                            ResourcesSpatialFragment.this.saveIsCreateNetdisk();
                            RxBus.postEvent(1);
                        } else if (result != null) {
                            ToastUtils.showShort(result.getResultDesc());
                        }
                    }
                });
    }

    @BindView(R.id.btn_enter_classroom)
    ImageView enterClassroomBtn;
    @BindView(R.id.ll_netdisk_new_dialog1)
    LinearLayout llNetdiskNewDialog1;
    @BindView(R.id.ll_netdisk_new_dialog2)
    LinearLayout llNetdiskNewDialog2;
    @BindView(R.id.ll_netdisk_new_dialog3)
    LinearLayout llNetdiskNewDialog3;
    @BindView(R.id.layout_new_resource)
    LinearLayout layoutNewResource;
    @BindView(R.id.layout_pic_extra)
    LinearLayout mDCIMPicItemLayout;
    @BindView(R.id.layout_pic_extra2)
    LinearLayout mQQPicItemLayout;

    @BindView(R.id.notes3)
    TextView notes3;

    @BindView(R.id.tvFileSourceTip)
    TextView tvFileSourceTip;
    @BindView(R.id.tv_upload_count)
    TextView tvUploadCount;
    private BaseActivity mActivity;
    private ArrayList<File> mSelectedImageList = new ArrayList<>();
    private ArrayList<File> mSelectedFileList = new ArrayList<>();
    private ArrayList<File> muploadList = new ArrayList<>();



    // Swallows touches so they do not reach the views beneath the new-resource layout
    private void initNewResourceView() {
        // The host activity must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) getActivity();
        layoutNewResource.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }


}
