/*
 * Lists shared resources for the current chapter on top of the textbook resources base screen. A
 * pull to refresh reloads page 1, and loadResourcesData requests any page. The request runs on the
 * io scheduler and delivers on the main thread, and it is dropped when the activity is destroyed.
 * A successful reply updates the paging state and stamps each item before passing the list to the
 * adapter. A failure shows the server description and ends the refresh.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CloudListResult;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;

public class SharedResourcesActivity extends TextbookResourcesBaseActivity {
    @Override
    public void initViews() {
        titleTv.setText("共享资源");
    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshlayout) {
        // A refresh always restarts from page 1, which also resets the totals in doOnNext.
        loadResourcesData(1);
    }

    @Override
    protected void loadResourcesData(final int page) {
        HttpApi.Instanse().getCourseCenterService()
                .cloudList(new CloudListBody(getJyUser(), getCurChapterId(), "1", page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CloudListResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<CloudListResult>() {
                    @Override
                    public void doOnNext(CloudListResult returnData) {
                        // Success requires a non-null reply whose result is exactly "000000";
                        // anything else goes to the failure branch.
                        if (returnData != null && "000000".equals(returnData.getResult())) {
                            curPage = page;

                            // The record count and page count are read only from page 1; later
                            // pages keep the earlier values.
                            if (curPage == 1) {
                                totalCount = returnData.getData().getPageInfo().getRecordCount();
                                maxPage = returnData.getData().getPageInfo().getTotalPage();
                            }
                            if (returnData.getData().getList() != null) {
                                for (int i = 0; i < returnData.getData().getList().size(); i++) {
                                    // Each item is marked with resource type 2 and with the
                                    // current chapter's name and id before the adapter sees it.
                                    returnData.getData().getList().get(i).setResourceType(2);
                                    returnData.getData().getList().get(i).setChapterName(getCurChapterName());
                                    returnData.getData().getList().get(i).setChapterId(getCurChapterId());
                                }
                            }
                            setupResourcesAdapter(returnData.getData().getList());
                        } else {
                            if (returnData != null) {
                                ToastUtils.showShort(returnData.getDesc());
                            }
                            // The failure branch stops the refresh indicator here, because no list
                            // reaches the adapter.
                            setRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or stream errors get the base subscriber's handling first, then
                        // the refresh indicator is stopped.
                        super.onError(e);
                        setRefreshComplete();
                    }
                });
    }
}
