/*
 * Shows a paged list of the resources inside one net-disk directory, chosen by the directory
 * content id in the launching intent. onCreate reads the extras and initViews builds the adapter,
 * then triggers a refresh that loads page 1 through loadResourcesData. Later pages come from
 * load-more requests, and each successful response passes through setupResourcesAdapter, which
 * shares curPage and maxPage with the loader. The upload sheet, folder button and search row open
 * other screens, and picked files come back through onActivityResult to NetdiskUploadManager. Bus
 * events for this same directory refresh the list, add a new folder at the top, or remove a
 * deleted item.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.recast.module.resource.bean.Catalog;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.QueryDiskResourceBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryDiskResourceResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.CreateFolderDialog;
import net.cylalix.app.eyu.recast.module.resource.helper.EmptyViewUtil;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.recast.widget.refreshlayout.OnRefreshListener;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.resource_module.ResourceSearchActivity;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.ActionSheet;

public class DirResourceListActivity extends RxBaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Used only to work out maxPage from the total count; the request body carries just the page
     * number.
     */
    private final int PAGESIZE = 20;
    /**
     * Stays 0 until the first successful response and changes only on success, so a failed
     * load-more asks for the same page again.
     */
    private int curPage = 0;
    /**
     * Recomputed only when page 1 arrives; a total of 0 gives maxPage 0, so curPage 1 >= 0 ends
     * load-more at once.
     */
    private int maxPage = 1;
    private int totalCount = 0;


    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.btn_upload)
    ImageView btnUpload;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyResourcesAdapter mAdapter;
    /**
     * Defaults to true when the extra is absent; false hides the upload button and the header with
     * create-folder and search.
     */
    private boolean isMyResource = true;
    String dirName;
    String dirContentId;
    /**
     * May be null or empty, in which case loadResourcesData queries with the logged-in user's
     * person id.
     */
    String userId;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;


    /**
     * Sends no isMyResource or userId, so the screen opens as the current user's own resource with
     * upload enabled.
     */
    public static void launchActivity(Context context, String dirContentId, String dirName) {
        Intent intent = new Intent(context, DirResourceListActivity.class);
        intent.putExtra("DirContentId", dirContentId);
        intent.putExtra("DirName", dirName);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, String dirContentId, String dirName, boolean isMyResource) {
        Intent intent = new Intent(context, DirResourceListActivity.class);
        intent.putExtra("DirContentId", dirContentId);
        intent.putExtra("DirName", dirName);
        intent.putExtra("isMyResource", isMyResource);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, String dirContentId, String dirName, String userId, boolean isMyResource) {
        Intent intent = new Intent(context, DirResourceListActivity.class);
        intent.putExtra("DirContentId", dirContentId);
        intent.putExtra("DirName", dirName);
        intent.putExtra("userId", userId);
        intent.putExtra("isMyResource", isMyResource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_dir_resource);
        // The extras must be read before initViews, which uses dirName, isMyResource and userId to
        // build the title and adapter.
        dirContentId = getIntent().getStringExtra("DirContentId");
        dirName = getIntent().getStringExtra("DirName");
        isMyResource = getIntent().getBooleanExtra("isMyResource", true);
        userId = getIntent().getStringExtra("userId");
        ButterKnife.bind(this);
        // Lets the bus deliver events to onEventMainThread; onDestroy unregisters so a finished
        // screen stops receiving them.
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
        btnUpload.setOnClickListener(this);
        btnUpload.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the header is added before bindToRecyclerView so it
        // appears from the first layout.
        mAdapter = new MyResourcesAdapter(null, isMyResource, userId);

        View contentView = LayoutInflater.from(this).inflate(R.layout.rc_dir_resource_header, null);
        contentView.findViewById(R.id.btn_create_folder).setOnClickListener(this);
        contentView.findViewById(R.id.search_ll).setOnClickListener(this);
        mAdapter.addHeaderView(contentView);

        mAdapter.bindToRecyclerView(recyclerView);
        // Starts the first load through the refresh listener, onRefresh, which requests page 1.
        refreshLayout.autoRefresh();

        // True when browsing someone else's directory, where uploading and creating folders are
        // hidden.
        boolean myResource = !isMyResource;
        if (myResource){
            btnUpload.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                // whichButton is a position in the list from getResourceBottom: files, images,
                // audio, net-disk video, then a new folder.
                ActionSheet.showActionItemSheet(getActivity(),
                        ActionSheet.getResourceBottom(),
                        new ActionSheet.OnActionSheetSelected(){
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        // Passes the current directory id so the picked files can
                                        // be uploaded into it.
                                        FileManageActivity.launchForResult(getActivity(),10,dirContentId);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                                        intent.putExtra("max_count", 9);
                                        intent.putExtra("come_from", "from_webview");
                                        // Allows up to 9 images; 291 is matched by the "urls"
                                        // branch of onActivityResult.
                                        startActivityForResult(intent, 291);
                                        break;
                                    case 2:
                                        // Request code 18 is matched by the "musicUrls" branch of
                                        // onActivityResult.
                                        UploadAudioFrequencyActivity.launchSelfForResult(getActivity(),false, 18);
                                        break;
                                    case 3:
                                        Resources.openVideoChooseFromNetdiskRes(getActivity(),getUserId_2(),dirContentId);
                                            break;
                                    case 4:
                                        CreateFolderDialog dialog = new CreateFolderDialog(getActivity(), getUserId_2(), dirContentId);
                                        dialog.show();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                );
                break;
            case R.id.search_ll:
                Intent intent = new Intent(DirResourceListActivity.this, ResourceSearchActivity.class);
                intent.putExtra("startActivityFrom", 0);
                DirResourceListActivity.this.startActivity(intent);
                break;
            case R.id.btn_create_folder:
                // Creates the folder under the current directory, with the same dialog as
                // action-sheet item 4.
                CreateFolderDialog dialog = new CreateFolderDialog(this, getUserId_2(), dirContentId);
                dialog.show();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // curPage is the last page loaded successfully, so with curPage 2 this asks for page 3.
        loadResourcesData(curPage + 1);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshlayout) {
        // A pull-to-refresh always restarts from page 1, which replaces the list and recomputes
        // maxPage.
        loadResourcesData(1);
    }

    /**
     * @param page 要加载的页
     */
    private void loadResourcesData(final int page) {
        // A local copy so the fallback to the logged-in user does not overwrite the field passed
        // in the intent.
        String userId = this.userId;
        if (TextUtils.isEmpty(userId)) {
            userId = getJyUser().getPersonid();
        }
        HttpApi.Instanse().getCmsGatewayService().queryDiskResource(new QueryDiskResourceBody(userId, dirContentId, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<QueryDiskResourceResult>() {
                    @Override
                    public void doOnNext(QueryDiskResourceResult result) {
                        // Called for every response, load-more included, so the refresh indicator
                        // never stays spinning.
                        refreshLayout.refreshComplete();
                        // Only a non-null result whose code equals the success string updates the
                        // page state.
                        if (result != null && "000000".equals(result.getResult())) {
                            DirResourceListActivity.this.curPage = page;
                            // The total is read only from page 1, so later pages cannot change
                            // maxPage.
                            if (DirResourceListActivity.this.curPage == 1) {
                                DirResourceListActivity.this.totalCount = result.getData().getTotalCount();
                                // Ceiling division: 45 items give (45 + 19) / 20 = 3 pages, 40
                                // items give 2, and 0 items give 0.
                                DirResourceListActivity.this.maxPage = (totalCount + PAGESIZE - 1) / PAGESIZE;
                            }
                            setupResourcesAdapter(result.getData().getList());
                        } else {
                            if (result != null)
                                ToastUtils.showShort(result.getResultDesc());
                            // A failed page 1 only ends the refresh, while a failed later page
                            // marks load-more as failed so it can be retried.
                            if (page > 1) {
                                if (mAdapter != null)
                                    mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors follow the same rule as a failed result code.
                        super.onError(t);
                        refreshLayout.refreshComplete();
                        if (page > 1) {
                            if (mAdapter != null)
                                mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void setupResourcesAdapter(List<ResourcesBean> lists) {
        if (curPage == 1) {
            // Page 1 replaces all data, and the load-more listener is attached only when a second
            // page exists.
            mAdapter.setNewData(lists);
            if (maxPage > 1) {
                mAdapter.setOnLoadMoreListener(DirResourceListActivity.this, recyclerView);
            }
            // The empty view is created once; setHeaderAndEmpty keeps the header visible while the
            // list is empty.
            if (mAdapter.getEmptyView() == null) {
                mAdapter.setEmptyView(EmptyViewUtil.createListEmptyView(this, getString(R.string.no_resource)));
                mAdapter.setHeaderAndEmpty(true);
            }
        } else if (lists != null) {
            // A null list on a later page adds nothing, but the load-more state below is still
            // updated.
            mAdapter.addData(lists);
        }

        // With curPage 3 and maxPage 3 the footer shows the end and stops requesting; with curPage
        // 1 and maxPage 3 it stays ready for page 2.
        if (curPage >= maxPage) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public void onEventMainThread(BaseEventBean eventBean) {
        //目录需刷新、新建了文件夹或删除了资源
        if (eventBean.getType() == 3 && dirContentId.equals(eventBean.getEvent())) {
            refreshLayout.autoRefresh();
        } else if (eventBean.getType() == 2) {

            // Type 2 carries a Catalog, which is shown only when its parent is this directory.
            Catalog catalog = (Catalog) eventBean.getEvent();
            if (!dirContentId.equals(catalog.getParentCatalogId()))
                return;
            ResourcesBean data = new ResourcesBean(catalog);
            // Index 0 of the data, which displays directly below the header.
            mAdapter.addData(0, data);
        } else if (eventBean.getType() == 7) {
            // Type 7 carries the deleted ResourcesBean, matched by parent id and then by content
            // id.
            ResourcesBean resourcesBean = (ResourcesBean) eventBean.getEvent();
            if (!dirContentId.equals(resourcesBean.getParentId())) {
                return;
            }
            // Stops at the first item with the same content id; items with an empty content id are
            // skipped.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                ResourcesBean item = mAdapter.getItem(i);
                if (!TextUtils.isEmpty(item.getContentId()) && item.getContentId().equals(resourcesBean.getContentId())) {
                    mAdapter.remove(i);
                    break;
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the branches below read data only after this check.
        if (RESULT_OK != resultCode) return;
        if (requestCode == FileManageActivity.REQUEST_CODE) {
            // The picked file paths arrive as a string list under "paths" and are turned into File
            // objects.
            List<String> list = data.getStringArrayListExtra("paths");
            if (!EmptyUtils.isEmpty(list)) {
                List<File> files = new ArrayList<>();
                for (String item : list) {
                    files.add(new File(item));
                }
                // The target directory comes back from the file manager and becomes "0" when it is
                // missing.
                String parentId = data.getStringExtra("parentId");
                if (TextUtils.isEmpty(parentId)) {
                    parentId = "0";
                }
                NetdiskUploadManager.instance().addUploadFiles(files, parentId);
                ToastUtil.showToast(this, "文件上传中...");
            }
        } else if (requestCode == 18) {
            String mp3Path = data.getStringExtra("musicUrls");
            // A single audio path is uploaded only if the file exists on disk.
            File file = new File(mp3Path);
            if (file.exists()) {
                List<File> files = new ArrayList<>();
                files.add(file);
                NetdiskUploadManager.instance().addUploadFiles(files, dirContentId);
                ToastUtil.showToast(this, "文件上传中...");
            }
        } else if (requestCode == 291) {
            // The image selector returns the chosen local paths under "urls", and they upload into
            // the current directory.
            List<String> list = data.getStringArrayListExtra("urls");
            if (!EmptyUtils.isEmpty(list)) {
                List<File> files = new ArrayList<>();
                for (String item : list) {
                    files.add(new File(item));
                }
                NetdiskUploadManager.instance().addUploadFiles(files, dirContentId);
                ToastUtil.showToast(this, "文件上传中...");
            }
        }
    }
}
