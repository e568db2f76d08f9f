/*
 * Drives a paged list screen. onCreate sets up the layout, one adapter and the chapter fragment's
 * callback, then calls the subclass's initViews. Choosing a chapter stores its id and name and
 * refreshes the list, and a refresh asks the subclass for page 1, while scrolling to the end asks
 * for curPage + 1. The base class never assigns curPage or maxPage. The subclass must set them for
 * the page it loaded and then call setupResourcesAdapter, or call setRefreshComplete on failure;
 * both end the refresh indicator.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.recast.module.resource.fragment.ChooseChapterFragment;
import net.cylalix.app.eyu.recast.module.resource.helper.EmptyViewUtil;
import net.cylalix.app.eyu.recast.widget.refreshlayout.OnRefreshListener;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.FileUtil;

/**
 * A textbook resource list: the chapters on top, the chosen chapter's resources below with
 * pull-to-refresh and paging (20 a page). Subclasses load a page (loadResourcesData) and hand the
 * items (ResourcesBean or ResInfo) to setupResourcesAdapter; a tap opens the detail.
 */
public abstract class TextbookResourcesBaseActivity extends RxBaseActivity implements OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, ChooseChapterFragment.OnChapterChosenListener {
    protected TextView titleTv;
    /**
     * Page number of the last delivered list. It starts at 0 and is only read here, so subclasses
     * must keep it current.
     */
    protected int curPage;
    public int totalCount;
    /**
     * Last page number. Once curPage reaches it, load-more is ended.
     */
    public int maxPage;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<Object, BaseViewHolder> mAdapter;
    private String curChapterId;
    private String curChapterName;

    public abstract void initViews();

    /**
     * Must fetch the given page for getCurChapterId and deliver it through setupResourcesAdapter,
     * or report failure through setRefreshComplete. Page 1 means a fresh list.
     */
    protected abstract void loadResourcesData(int page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_textbook_resources);
        titleTv = (TextView) findViewById(R.id.title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same row layout as MyResourcesAdapter. The data starts empty and is replaced
        // when page 1 arrives.
        mAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.rc_item_my_resource, null) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                // Items may be ResInfo or ResourcesBean. ResInfo is converted so that binding and
                // opening the detail use one type, and any other type fails with a
                // ClassCastException.
                final ResourcesBean res = item instanceof ResInfo ? ((ResInfo) item).toResourcesBean() : (ResourcesBean) item;
                helper.setText(R.id.tv_title, res.getTitle());
                helper.setText(R.id.tv_info, res.getUserName() + "  " + FileUtil.formatFileSize(res.getFileLength()));
                helper.setImageResource(R.id.iv_icon, Resources.getResourceIcon(res.getFileExt()));
                // Hides the shared row's move button, since this list offers no move action.
                helper.setGone(R.id.btn_move, false);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyResourcesAdapter.openDetail(TextbookResourcesBaseActivity.this, res);
                    }
                });
            }
        };
        // Shown by the adapter whenever the data is empty, for example for a chapter without
        // resources.
        mAdapter.setEmptyView(EmptyViewUtil.createListEmptyView(this, getString(R.string.no_resource)));
        mAdapter.bindToRecyclerView(recyclerView);
        ((ChooseChapterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_choose_chapter))
                .setOnChapterChosenListener(this);
        // Called last, after all views and the chapter listener exist, so subclasses can use them.
        initViews();
    }

    @Override
    public void onChapterChosen(String chapterId, String chapterName) {
        curChapterId = chapterId;
        curChapterName = chapterName;
        // Refreshes the list for the newly chosen chapter, which has to start again from page 1
        // because the loaded pages belong to the old chapter.
        refreshLayout.autoRefresh();
    }

    public String getCurChapterId() {
        return curChapterId;
    }

    public String getCurChapterName() {
        return curChapterName;
    }

    @Override
    public void onRefresh(SwipeRefreshLayout layout) {
        loadResourcesData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page after the last one delivered. curPage itself only changes when the
        // subclass sets it.
        loadResourcesData(curPage + 1);
    }

    /**
     * Used for a failed load. It stops the pull indicator and marks load-more as failed, so the
     * list end offers a retry.
     */
    public void setRefreshComplete() {
        refreshLayout.refreshComplete();
        mAdapter.loadMoreFail();
    }

    protected void setupResourcesAdapter(List<?> list) {
        refreshLayout.refreshComplete();
        // Page 1 replaces the whole list, leaving it empty when list is null, and re-registers
        // load-more. Later pages append, and a null later page adds nothing.
        if (curPage == 1) {
            mAdapter.setNewData((List<Object>) list);
            mAdapter.setOnLoadMoreListener(this, recyclerView);
        } else if (list != null) {
            mAdapter.addData((List<Object>) list);
        }
        // Example: with maxPage 3, pages 1 and 2 call loadMoreComplete, and page 3 calls
        // loadMoreEnd(true), which ends paging without showing the end-of-list footer.
        if (curPage >= maxPage) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
