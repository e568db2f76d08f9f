/*
 * Moves resources into a textbook chapter chosen in ChooseChapterFragment, either one resource
 * from the folder picker or a whole list. The first resource's type picks the path. Type 0 uploads
 * each resource to the chapter and deletes it from the disk after a successful upload; it closes
 * and posts event 6 only if every result was "000000". Type 1 sends the whole list in one
 * moveCloud call and posts event 8 with the list. Any other type makes the move button do nothing.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudUploadBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.DelDiskResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.MoveCloudBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.module.resource.fragment.ChooseChapterFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.reactivestreams.Publisher;

/**
 * 移动资源到教材
 */
public class MoveResourceToTextbookActivity extends RxBaseActivity {

    /**
     * Resources to move, read from the "ResList" extra; the list must not be empty, since onCreate
     * reads its first element.
     */
    private ArrayList<ResourcesBean> mResList;
    /**
     * Type of the first resource, which is used to choose the path for the whole list.
     */
    private int mResType;

    ChooseChapterFragment mChooseChapterFragment;

    /**
     * Passes the list as a serializable extra under "ResList", the key that onCreate reads.
     */
    public static void launch(Context context, ArrayList<ResourcesBean> resList) {
        Intent intent = new Intent(context, MoveResourceToTextbookActivity.class);
        intent.putExtra("ResList", resList);
        context.startActivity(intent);
    }

    /**
     * Wraps a single resource in a one-item list so both launch forms share the same extra.
     */
    public static void launch(Context context, ResourcesBean resourcesBean) {
        ArrayList<ResourcesBean> resList = new ArrayList<>();
        resList.add(resourcesBean);
        launch(context, resList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc__activity_move_file_to_textbook);
        ButterKnife.bind(this);

        mResList = (ArrayList<ResourcesBean>) getIntent().getSerializableExtra("ResList");
        mResType = mResList.get(0).getResourceType();

        initViews();
    }

    private void initViews() {
        Button btnMove = (Button) findViewById(R.id.btn_move);
        // The button label shows how many resources are being moved, for example 3 for a
        // three-item list.
        btnMove.setText(String.format("移动(%d)", mResList.size()));

        // The chapter picker is a layout fragment that is looked up once; both move paths read the
        // chosen chapter from it.
        mChooseChapterFragment = (ChooseChapterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_choose_chapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.leftBtn, R.id.btn_move})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_move:
                String chapterId = mChooseChapterFragment.getChapterId();
                // A null or empty chapter id stops the move with a prompt before any request is
                // made.
                if (TextUtils.isEmpty(chapterId)) {
                    ToastUtils.showShort("请先选择教材章节");
                    return;
                } else {
                    if (mResType == 0) {
                        onMoveNetdiskResource();
                    } else if (mResType == 1) {
                        onMoveResource(chapterId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移动云盘的资源
     */
    public void onMoveResource(String chapterId) {
        // A single request moves the whole list to the chapter.
        HttpApi.Instanse().getCourseCenterService().moveCloud(
                new MoveCloudBody(getJyUser(), mResList, chapterId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseResponseResult>(this) {
                    @Override
                    public void doOnNext(BaseResponseResult result) {
                        // On "000000" event 8 carries the list and the screen closes; otherwise
                        // the server text is shown, or a fixed failure message if that text is
                        // empty.
                        if ("000000".equals(result.getResult())) {
                            ToastUtils.showShort("移动成功");
                            RxBus.postEvent(8, mResList);
                            finish();
                        } else {
                            if (TextUtils.isEmpty(result.getResultDesc())) {
                                ToastUtils.showShort("移动资源失败");
                            } else {
                                ToastUtils.showShort(result.getResultDesc());
                            }
                        }
                    }
                });
    }

    /**
     * 移动网盘的资源
     */
    public void onMoveNetdiskResource() {
        // flatMap starts one upload-then-delete chain per resource and merges their results, so
        // the chains may finish in any order.
        Flowable.fromIterable(mResList)
                .flatMap(new Function<ResourcesBean, Publisher<BaseResponseResult>>() {
                    @Override
                    public Publisher<BaseResponseResult> apply(@NonNull ResourcesBean resourcesBean) throws Exception {
                        return getMoveFlowable(resourcesBean);
                    }
                })
                .subscribe(new BaseSubscriber<BaseResponseResult>(this) {

                    // Counts results equal to "000000"; with 3 resources and only 2 counted,
                    // onComplete reports failure.
                    private int mSuccessCount;

                    @Override
                    public void doOnNext(BaseResponseResult result) {
                        if ("000000".equals(result.getResult())) {
                            mSuccessCount++;
                        }
                    }

                    // This runs only after every per-resource chain has ended. If every resource
                    // moved, it posts type 6, which makes MoveFileActivity close as well.
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        // A partial success still shows the failure toast and keeps this screen
                        // open.
                        if (mSuccessCount == mResList.size()) {
                            ToastUtils.showShort("移动成功");
                            RxBus.postEvent(6);
                            finish();
                        } else {
                            ToastUtils.showShort("移动资源失败");
                        }
                    }
                });
    }

    /**
     * Uploads one resource to the chosen chapter and then deletes it from the disk, but only after
     * the upload returns "000000"; the chapter id and name are read from the fragment at the time
     * of the call.
     */
    private Flowable<BaseResponseResult> getMoveFlowable(final ResourcesBean resourcesBean) {
        // 分享到教材
        return HttpApi.Instanse().getCourseCenterService().cloudUpload3(new CloudUploadBody(
                getJyUser(), resourcesBean, mChooseChapterFragment.getChapterId(), mChooseChapterFragment.getChapterName()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Function<BaseResponseResult, Publisher<BaseResponseResult>>() {
                    @Override
                    public Publisher<BaseResponseResult> apply(@NonNull BaseResponseResult baseBeam) throws Exception {
                        if ("000000".equals(baseBeam.getResult())) {
                            // 分享到教材成功后，删除网盘文件
                            return HttpApi.Instanse().getCmsGatewayService().delDiskRes(new DelDiskResBody(resourcesBean, getUserId_2()))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .compose(getActivity().<BaseResponseResult>bindUntilEvent(ActivityEvent.DESTROY));
                        } else {
                            // A failed upload shows its description and returns
                            // FlowableCreator.createEmptyFlowable() in place of the delete call,
                            // so no delete runs for this resource.
                            ToastUtils.showShort(baseBeam.getResultDesc());
                            return FlowableCreator.createEmptyFlowable();
                        }
                    }
                });
    }
}
