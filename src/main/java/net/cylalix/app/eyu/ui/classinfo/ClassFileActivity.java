/*
 * Shows one class folder's files as a paged list, chosen by the group id and parent folder id
 * passed in the launching intent, and lets teachers upload files or create folders into it.
 * onCreate reads the extras and binds the views, then initViews starts a refresh whose onRefresh
 * loads page 1. Scrolling loads later pages through onLoadMoreRequested, and every response passes
 * through setupResourcesAdapter, which tags the rows and sets the footer state. Bus events
 * received between register in onCreate and unregister in onDestroy insert new folders, drop
 * deleted rows and update the upload badge. Files picked in other screens come back through
 * onActivityResult and are queued in NetdiskUploadManager.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.Catalog;
import net.cylalix.app.eyu.recast.module.resource.dialog.CreateFolderDialog;
import net.cylalix.app.eyu.recast.module.resource.helper.EmptyViewUtil;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.recast.widget.refreshlayout.OnRefreshListener;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassFileReq;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassFileResp;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.ActionSheet;

public class ClassFileActivity extends RxBaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Only used to derive maxPage from totalCount; the request itself carries no page size, so
     * this has to agree with how many rows the server returns per page.
     */
    private final int PAGESIZE = 20;
    /**
     * Stays 0 until the first successful response and changes only on success, so a failed
     * load-more asks for the same next page again.
     */
    private int curPage = 0;
    /**
     * Recomputed only from a page-1 response; later pages never change it.
     */
    private int maxPage = 1;
    private int totalCount = 0;
    private boolean isMyResource = true;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.btn_upload)
    ImageView btnUpload;
    @BindView(R.id.tv_upload_count)
    TextView tvUploadCount;
    @BindView(R.id.btn_upload_listarray)
    FrameLayout btnUploadListarray;
    JyUser jyUser;
    ClassFileAdapter mAdapter;
    /**
     * parentId falls back to "0" when the intent has none, and every bus event is matched against
     * it.
     */
    String groupId,parentId;
    String dirName;
    String userId;

    /**
     * Leaves out parentId, so onCreate uses "0" as the folder id.
     */
    public static void launchActivity(Context context, String groupId, String dirName) {
        Intent intent = new Intent(context, ClassFileActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("DirName", dirName);
        context.startActivity(intent);
    }
    /**
     * Same as the three-argument launcher but opens the folder given by parentId.
     */
    public static void launchActivity(Context context, String groupId, String dirName,String parentId) {
        Intent intent = new Intent(context, ClassFileActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("DirName", dirName);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_dir_resource);
        groupId = getIntent().getStringExtra("groupId");
        dirName = getIntent().getStringExtra("DirName");
        isMyResource = getIntent().getBooleanExtra("isMyResource", true);
        parentId = getIntent().getStringExtra("parentId");
        // Empty and missing ids are both replaced, so parentId is never null when
        // onEventMainThread calls parentId.equals on it.
        if(TextUtils.isEmpty(parentId)){
            parentId = "0";
        }

        jyUser = EyuApplication.I.getJyUser();
        userId = jyUser.getPersonid();
        // Binding has to come before initViews, which uses the bound views on its first line.
        ButterKnife.bind(this);
        RxBus.register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unregister(this);
    }

    private void initViews() {
        titleTv.setText(dirName);
        leftBtn.setOnClickListener(this);
        // Only teachers get the upload button wired; other users keep whatever visibility the
        // layout gives it.
        if (UserType.TEACHER.toString().equals(jyUser.getUsertype())) {
            btnUpload.setVisibility(View.VISIBLE);
            btnUpload.setOnClickListener(this);
        }
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive only through setupResourcesAdapter or bus
        // events.
        mAdapter = new ClassFileAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        // Starts the first load; onRefresh is the only place page 1 is requested.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                // Sheet indexes 0 to 4 open the file manager, the image selector (up to 9 images),
                // the audio screen, the video picker and the new-folder dialog; the pickers report
                // back to onActivityResult under the request code given here.
                ActionSheet.showActionItemSheet(getActivity(), ActionSheet.getResourceBottom(),

                        new ActionSheet.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        FileManageActivity.launchForResult(getActivity(), 10, groupId);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                                        intent.putExtra("max_count", 9);
                                        intent.putExtra("come_from", "from_webview");
                                        startActivityForResult(intent, 291);
                                        break;
                                    case 2:
                                        UploadAudioFrequencyActivity.launchSelfForResult(getActivity(), false, 18);
                                        break;
                                    case 3:
                                        Resources.openSelectedVideoChoose(getActivity(), 292);
                                        break;
                                    case 4:
                                        CreateFolderDialog dialog = new CreateFolderDialog(getActivity(), groupId, parentId,true);
                                        dialog.show();
                                        break;
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one that loaded successfully.
        loadResourcesData(curPage + 1);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshlayout) {
        // A pull to refresh always starts over from page 1, which also resets maxPage and replaces
        // the rows.
        loadResourcesData(1);
    }

    /**
     * Runs the request on an IO thread and delivers results on the main thread. It is bound to
     * DESTROY, so no callback touches the views after the activity is gone.
     */
    private void loadResourcesData(final int page) {
                    HttpApi.Instanse().getCmsGatewayService().queryClassResource(new ClassFileReq(groupId,page,parentId))
                            .subscribeOn(Schedulers.io())//请求在新的线程中执行
                            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                            .compose(this.<ClassFileResp>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new BaseSubscriber<ClassFileResp>() {


                                @Override
                                public void doOnNext(ClassFileResp t) {
                                    // The spinner is stopped for every response, success or not.
                                    refreshLayout.refreshComplete();
                                    // Only the "000000" result code counts as success; anything
                                    // else keeps curPage and the current rows.
                                    if (t != null && "000000".equals(t.result)) {
                                        curPage = page;
                                        if (curPage == 1) {
                                            totalCount = t.data.pagination.totalCount;
                                            // Rounds up, for example 45 items give (45 + 19) / 20
                                            // = 3 pages. With 0 items maxPage is 0, so curPage 1
                                            // >= maxPage ends load-more at once.
                                            maxPage = (totalCount + PAGESIZE - 1) / PAGESIZE;
                                        }
                                        setupResourcesAdapter(t.data.resOwnerList);
                                    } else {
                                        if(t!=null) {
                                            ToastUtils.showShort(t.resultDesc);
                                        }
                                        // A failed page 1 leaves the current rows as they are;
                                        // only a failed later page marks the footer.
                                        if (page > 1 && mAdapter != null) {
                                            mAdapter.loadMoreFail();
                                        }
                                    }
                                }
                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    refreshLayout.refreshComplete();
                                    // A failed later page marks the footer failed and keeps the
                                    // rows shown.
                                    if (page > 1 && mAdapter != null) {
                                        mAdapter.loadMoreFail();
                                    } else {
                                        // The empty list takes the same path as a successful
                                        // response, so what happens to the rows and footer depends
                                        // on the current curPage and maxPage.
                                        setupResourcesAdapter(new ArrayList());
                                    }
                                }
                            });
                }

    /**
     * On page 1 it replaces the rows, and on later pages it appends them. Every item is cast to
     * ResourcesBean and given resource type 7, so the list must hold only ResourcesBean objects.
     * The footer ends once curPage reaches maxPage.
     */
    private void setupResourcesAdapter(List lists) {
        if (curPage == 1) {
            mAdapter.setNewData(lists);
            if(lists!=null){
                for(Object o: lists){
                    ResourcesBean r = (ResourcesBean)o;
                    r.setResourceType(7);
                }
            }
            // The load-more listener is attached only when there is more than one page; with 20 or
            // fewer items the list never asks for page 2.
            if (maxPage > 1) mAdapter.setOnLoadMoreListener(this, recyclerView);
            // The empty view is created once and then reused on later refreshes.
            if (mAdapter.getEmptyView() == null) {
                mAdapter.setEmptyView(EmptyViewUtil.createEmptyTopMsgView(this, "暂无班级文件", R.mipmap.no_class_file));
                mAdapter.setHeaderAndEmpty(true);
            }
        } else {
            if (lists!=null){  for(Object o: lists){ ResourcesBean r = (ResourcesBean)o; r.setResourceType(7);}  mAdapter.addData(lists);}
        }
        // Passing true to loadMoreEnd hides the end footer instead of showing a no-more-data row.
        if (curPage >= maxPage) mAdapter.loadMoreEnd(true);
        else mAdapter.loadMoreComplete();
    }

    /**
     * Type 3 carries a folder id and updates the upload badge when it is this folder. Type 2
     * carries a new Catalog, which is inserted at the top if its parent is this folder. Type 7
     * carries a deleted ResourcesBean, whose row is removed from this folder.
     */
    public void onEventMainThread(BaseEventBean eventBean) {
        if (eventBean.getType() == 3 && (parentId.equals(eventBean.getEvent()))) {
            refreshUploadView();
        }
        else if (eventBean.getType() == 2) {
            Catalog ownerCatalog = (Catalog) eventBean.getEvent();
            String parentCatalogId = ownerCatalog.getParentCatalogId();
            if(parentId.equals(parentCatalogId)){
                ResourcesBean newresource = new ResourcesBean(ownerCatalog);
                newresource.groupId = groupId;
                mAdapter.addData(0,newresource);
            }
        }else if(eventBean.getType() == 7){
            ResourcesBean delResourcesBean = (ResourcesBean) eventBean.getEvent();
            if(parentId.equals(delResourcesBean.getParentId())){
                for(int i=0;i<mAdapter.getData().size();i++){
                    ResourcesBean item = (ResourcesBean) mAdapter.getItem(i);
                    // Rows without a content id never match; only the first match is removed, and
                    // the loop stops right after, so the index shift from remove does no harm.
                    if (!TextUtils.isEmpty(item.getContentId()) && item.getContentId().equals(delResourcesBean.getContentId())) {
                        mAdapter.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; for OK results data is read without a null check.
        if (resultCode == RESULT_OK) {
            // Images come back under "urls", while the file manager and the video picker use
            // "paths". Each non-empty list is queued under this group and folder, and then the
            // badge is refreshed.
            if (requestCode == 291){
                List<String> paths = data.getStringArrayListExtra("urls");
                if (!EmptyUtils.isEmpty(paths)) {
                    List files = new ArrayList<File>();
                    for (String path : paths) {
                        files.add(new File(path));
                    }
                    NetdiskUploadManager.instance().addUploadClassFiles(files, groupId,
                            parentId);
                    ToastUtil.showToast(this, "文件上传中...");
                    refreshUploadView();
                }
            }else if(requestCode == FileManageActivity.REQUEST_CODE){
                List<String> paths = data.getStringArrayListExtra("paths");
                if (!EmptyUtils.isEmpty(paths)) {
                    List files = new ArrayList<File>();
                    for (String path : paths) {
                        files.add(new File(path));
                    }
                    NetdiskUploadManager.instance().addUploadClassFiles(files, groupId,
                            parentId);
                    ToastUtil.showToast(this, "文件上传中...");
                    refreshUploadView();
                }
            }else if (requestCode == 292) {// 视频
                List<String> paths = data.getStringArrayListExtra("paths");
                if (!EmptyUtils.isEmpty(paths)) {
                    List files = new ArrayList<File>();
                    for (String path : paths) {
                        files.add(new File(path));
                    }
                    NetdiskUploadManager.instance().addUploadClassFiles(files, groupId,
                            parentId);
                    ToastUtil.showToast(this, "文件上传中...");
                    refreshUploadView();
                }
            }else if (requestCode == 18) {
                // Audio returns a single path under "musicUrls", and a missing extra makes new
                // File throw NullPointerException. The file is queued only if it exists on disk.
                String path = data.getStringExtra("musicUrls");
                File file = new File(path);
                if (file.exists()){
                    ArrayList<File> files =new ArrayList<>();
                    files.add(file);
                    NetdiskUploadManager.instance().addUploadClassFiles(files, groupId,
                            parentId);
                    ToastUtil.showToast(this, "文件上传中...");
                    refreshUploadView();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the number of queued uploads on the badge. When the queue is empty it hides the badge
     * and reloads page 1, so the list is fetched again each time nothing is left waiting.
     */
    private void refreshUploadView(){
        int size = NetdiskUploadManager.instance().getUploadList().size();
        if (size > 0) {
            btnUploadListarray.setVisibility(View.VISIBLE);
            tvUploadCount.setText("" + size);
        } else {
            btnUploadListarray.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
        }
    }
}
