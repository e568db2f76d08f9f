/*
 * Lets the user pick a destination folder in their disk and move one resource there. Folder levels
 * are fetched page by page from the CMS gateway and cached as children of Catalog nodes under a
 * root with content id "0". selectedQueue holds the child index chosen at each level, and
 * getCurFolder replays it from rootCatalog to find the shown folder. The move is confirmed in a
 * dialog, sent with moveFiles, and on success the screen finishes and posts bus event 7. At the
 * root a textbook entry is added for non-folder resources; picking it opens
 * MoveResourceToTextbookActivity, whose type 6 event also closes this screen and posts event 7.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.Catalog;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.MoveFilesBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.QueryDiskResourceBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryDiskResourceResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.CreateFolderDialog;
import net.cylalix.app.eyu.recast.module.resource.helper.EmptyViewUtil;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.recast.widget.RecyclerViewDivider;
import net.cylalix.app.eyu.recast.widget.refreshlayout.JxbLoadMoreView;
import net.cylalix.app.eyu.recast.widget.refreshlayout.OnRefreshListener;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * 云盘文件夹选择类
 */
public class MoveFileActivity extends RxBaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 教材资源的ContentId
     */
    static final String CONTENTID_JCZY = "jczy";

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.leftBtn)
    TextView leftBtn;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.move_tip)
    TextView moveTipTv;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_move)
    FrameLayout btnMove;

    @BindView(R.id.btn_add_dir)
    FrameLayout btnAddDir;

    /**
     * Rebuilt by setAdapterData each time the shown folder changes; it stays null until the first
     * page of the first folder has been answered, which onEventMainThread checks before inserting.
     */
    BaseQuickAdapter mAdapter;

    /**
     * 移动的资源
     */
    ResourcesBean resourcesBean;

    int fromType;

    /**
     * Top of the cached folder tree; its content id "0" is what marks the root for the textbook
     * entry and the selected-label text.
     */
    Catalog rootCatalog;

    /**
     * Folder whose children are listed; load-more, folder creation and the move request all target
     * it.
     */
    Catalog curSelectedCatalog;

    /**
     * Path from the root as child indexes, one per level entered; an empty queue means the root is
     * shown.
     */
    public ArrayList<Integer> selectedQueue = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_resources_activity_move_file);
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy, so this activity stops receiving bus events once
        // destroyed.
        RxBus.register(this);

        // The resource to move; later steps dereference it without a null check, so the launcher
        // must supply this extra.
        resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("ResourcesBean");
        fromType = getIntent().getIntExtra("from", 0);

        rootCatalog = new Catalog("0", "我的资源");

        curSelectedCatalog = rootCatalog;

        initViews();

        // The first load lists page 1 of the root's children.
        getCatalogList(curSelectedCatalog, 1);
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, 2, -1907998));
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

        RxBus.unregister(this);
    }

    /**
     * Fetches one page of curCatalog's children and merges its folders into the cached list; page
     * 1 resets the list and rebuilds the adapter, while later pages append and report the
     * load-more state.
     */
    private void getCatalogList(final Catalog curCatalog, final int page) {
        HttpApi.Instanse().getCmsGatewayService()
                .queryDiskResource(new QueryDiskResourceBody(getJyUser().getPersonid(),
                        curCatalog.getContentId(), page, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<QueryDiskResourceResult>(getActivity(), page == 1) {
                    @Override
                    public void doOnNext(QueryDiskResourceResult result) {
                        // Only a result of "000000" is merged; any other result shows its
                        // description and leaves the cached list unchanged.
                        if (result != null && "000000".equals(result.getResult())) {
                            curCatalog.setCurPage(page);
                            if (page == 1) {
                                int totalCount = result.getData().getTotalCount();
                                // Ceiling division with 20 items per page: 45 items gives
                                // (45+19)/20 = 3 pages, 20 gives 1 and 0 gives 0, so
                                // setAdapterData wires load-more only while curPage is below this.
                                int maxPage = (totalCount + 20 - 1) / 20;
                                curCatalog.setMaxPage(maxPage);

                                // Cleared so that reloading page 1 does not duplicate children
                                // already cached.
                                curCatalog.getCatalogList().clear();

                                // The textbook entry is added only at the root and only for a
                                // non-folder resource, and it goes in first, before any server
                                // folders.
                                if (!resourcesBean.isFolder() && "0".equals(curCatalog.getContentId())) {   // 把教材资源文件夹添加到根目录下
                                    curCatalog.getCatalogList().add(new Catalog(CONTENTID_JCZY, "教材资源"));
                                }
                            }

                            for (int i = 0; i < result.getData().getList().size(); i++) {
                                ResourcesBean resourcesBean = (ResourcesBean) result.getData().getList().get(i);
                                // Keeps only folders directly under curCatalog and drops the
                                // resource being moved, so a folder cannot be chosen as its own
                                // destination or entered to reach its subfolders.
                                if (resourcesBean.isFolder()
                                        && !resourcesBean.getContentId().equals(MoveFileActivity.this.resourcesBean.getContentId())
                                        && curCatalog.getContentId().equals(resourcesBean.getParentId())) {
                                    curCatalog.getCatalogList().add(new Catalog(resourcesBean.getContentId(),
                                            resourcesBean.getParentId(),
                                            resourcesBean.getTitle(),
                                            resourcesBean.getCreateTime()));
                                }
                            }

                            if (page == 1) {
                                setAdapterData();
                            } else {
                                // Later pages were appended to the catalog list itself, so only a
                                // notify is needed here rather than a new adapter.
                                mAdapter.notifyDataSetChanged();
                                if (curSelectedCatalog.getCurPage() >= curSelectedCatalog.getMaxPage()) {
                                    mAdapter.loadMoreEnd(true);
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (null != result) {
                                ToastUtils.showShort(result.getResultDesc());
                            }
                            // Page 1 still builds the adapter, so the empty view appears instead
                            // of the previous folder's list.
                            if (page == 1) {
                                setAdapterData();
                            } else {
                                mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error ends the same way as a rejected result.
                        if (page == 1) {
                            setAdapterData();
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @OnClick({R.id.leftBtn, R.id.btn_cancel, R.id.btn_move, R.id.btn_add_dir})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                onBack();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_move:
                doMoveFile();
                break;
            case R.id.btn_add_dir:
                showAddCatalogDialog();
                break;
        }
    }

    /**
     * Creates a fresh adapter over the current folder's cached list; load-more is wired only when
     * more pages remain, for example curPage 1 of maxPage 3.
     */
    private void setAdapterData() {
        mAdapter = new BaseQuickAdapter<Catalog, BaseViewHolder>(R.layout.rc_item_resources_move_file, curSelectedCatalog.getCatalogList()) {
            @Override
            protected void convert(BaseViewHolder helper, Catalog item) {
                helper.setText(R.id.tv_title, item.getFileName());
            }
        };

        mAdapter.setLoadMoreView(new JxbLoadMoreView());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEmptyView(EmptyViewUtil.createListEmptyView(this,
                getString(R.string.no_folders_in_directory)));
        mAdapter.bindToRecyclerView(recyclerView);
        if (curSelectedCatalog.getCurPage() < curSelectedCatalog.getMaxPage()) {
            mAdapter.disableLoadMoreIfNotFullPage();
            mAdapter.setOnLoadMoreListener(this, recyclerView);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The added textbook entry leads to the textbook flow instead of opening another folder
        // level.
        if (CONTENTID_JCZY.equals(((Catalog) mAdapter.getItem(position)).getContentId())) {
            MoveResourceToTextbookActivity.launch(this, resourcesBean);
        } else {
            onFolderClick(position);
        }
    }

    /**
     * Walks selectedQueue from the root: [2, 0] returns child 0 of the root's child 2. Each index
     * must still be valid in its parent's cached list.
     */
    public Catalog getCurFolder() {
        Catalog curCatalog = rootCatalog;
        for (int i = 0; i < selectedQueue.size(); i++) {
            curCatalog = curCatalog.getCatalogList().get(selectedQueue.get(i));
        }

        return curCatalog;
    }

    private void onFolderClick(int position) {
        // The index is pushed before changeCurDirectory so that getCurFolder resolves to the
        // clicked folder.
        selectedQueue.add(new Integer(position));
        leftBtn.setVisibility(View.VISIBLE);
        changeCurDirectory();
    }

    private void changeCurDirectory() {
        curSelectedCatalog = getCurFolder();
        // A folder with no cached children, including one that came back empty before, is fetched
        // again; otherwise the cached list is shown without a request.
        if (curSelectedCatalog.getCatalogList().size() == 0) {
            getCatalogList(curSelectedCatalog, 1);
        } else {
            setAdapterData();
        }
        refreshTitleName();
    }

    private void refreshTitleName() {
        titleTv.setText(curSelectedCatalog.getFileName());

        // The root shows a fixed selected-label rather than its folder name.
        if (curSelectedCatalog.getContentId().equals("0")) {    // 根目录
            moveTipTv.setText("（已选：资源）");
        } else {
            moveTipTv.setText("（已选：" + curSelectedCatalog.getFileName() + "）");
        }
    }

    public void onBack() {
        // Going back pops one level, and the up button is hidden once the root is reached again;
        // at the root itself the screen closes.
        if (selectedQueue.size() > 0) {
            selectedQueue.remove(selectedQueue.size() - 1);
            if (selectedQueue.size() == 0) {
                leftBtn.setVisibility(View.GONE);
            }
            changeCurDirectory();
            refreshTitleName();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshlayout) {

    }

    /**
     * 显示创建文件夹的对话框
     */
    private void showAddCatalogDialog() {
        new CreateFolderDialog(this, getJyUser().getPersonid(), curSelectedCatalog.getContentId()).show();
    }

    /**
     * 移动文件到当前目录
     */
    private void doMoveFile() {
        // Moving into the folder that already holds the resource is refused with a toast before
        // any dialog appears.
        if (curSelectedCatalog.getContentId().equals(resourcesBean.getParentId())) {  // 移动到当前目录
            ToastUtils.showShort(getString(R.string.already_in_the_folder));
            return;
        }

        showMoveTipDialog();
    }

    private void showMoveTipDialog() {
        String message;
        // Only the word before the title differs between a folder and a file; the second format
        // argument is the destination folder's name.
        if (resourcesBean.isFolder()) {
            message = getString(R.string.move_resource_tip, "文件夹《" + resourcesBean.getTitle(), curSelectedCatalog.getFileName());
        } else {
            message = getString(R.string.move_resource_tip, "文件《" + resourcesBean.getTitle(), curSelectedCatalog.getFileName());
        }

        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle(message)
                .withMessage(null)
                .withDividerColor(null)
                .withButtonLeftText("取消")
                .withButtonRightText("确认")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts.
                        dialogBuilder.dismiss();
                        requestMoveFile();
                    }
                })
                .show();
    }

    private void requestMoveFile() {
        HttpApi.Instanse().getCmsGatewayService()
                .moveFiles(new MoveFilesBody(getJyUser().getPersonid(),
                        curSelectedCatalog.getContentId(),
                        resourcesBean.getContentId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseResponseResult>() {
                    @Override
                    public void doOnNext(BaseResponseResult result) {
                        if (result != null && "000000".equals(result.getResult())) {
                            // On "000000" the screen closes and event 7 carries the moved
                            // resource; any other result only shows its description and keeps the
                            // picker open.
                            MoveFileActivity.this.finish();
                            RxBus.postEvent(7, resourcesBean);
                        } else {
                            if (null != result) {
                                ToastUtils.showShort(result.getResultDesc());
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the one last merged into the shown folder.
        getCatalogList(curSelectedCatalog, curSelectedCatalog.getCurPage() + 1);
    }

    public void onEventMainThread(BaseEventBean event) {
        // A new folder is shown only if its parent is the displayed folder; it is inserted at the
        // top of the list and scrolled into view.
        if (event.getType() == 2) { // 创建文件夹成功
            Catalog addedCatalog = (Catalog) event.getEvent();
            if (curSelectedCatalog.getContentId().equals(addedCatalog.getParentCatalogId())) {
                if (null != mAdapter) {
                    mAdapter.addData(0, addedCatalog);
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    // With no adapter the first page has not arrived yet, so the list is requested
                    // again instead of inserting into it.
                    getCatalogList(curSelectedCatalog, 1);
                }
            }

        } else if (event.getType() == 6) {     // 移动资源到教材成功
            // The textbook move succeeded, so this picker closes and reports the same event 7 as a
            // direct move does.
            finish();
            RxBus.postEvent(7, resourcesBean);
        }
    }
}
