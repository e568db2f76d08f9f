/*
 * Loads one page of boutique course resources for the current chapter and feeds it to the adapter
 * of the shared textbook-resources base activity. The request runs on the io scheduler, its result
 * is delivered on the main thread, and the subscription is bound to the activity's DESTROY event.
 * On a success code, it records the page, computes the page count from the first page, tags every
 * item as resource type 3 and passes the list on. On failure it shows the server's description and
 * ends the refresh.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CourseBoutiqueListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CourseBoutiqueListResult;
import net.cylalix.app.eyu.recast.utils.ToastUtils;

public class BoutiqueResourcesActivity extends TextbookResourcesBaseActivity {

    @Override
    public void initViews() {
        titleTv.setText("精品资源");
    }

    /**
     * The curPage argument is the requested page; the activity's own curPage field is updated only
     * after a successful response, so a failed load leaves the previous page number in place.
     */
    @Override
    protected void loadResourcesData(final int curPage) {
        HttpApi.Instanse().getCourseCenterService()
                .courseBoutiqueList(new CourseBoutiqueListBody(getJyUser(), getCurChapterId(), curPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CourseBoutiqueListResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<CourseBoutiqueListResult>() {
                    @Override
                    public void doOnNext(CourseBoutiqueListResult result) {
                        // Success is the string code 000000; a null result falls into the else
                        // branch, which then skips the toast but still ends the refresh.
                        if (result != null && "000000".equals(result.getResult())) {
                            BoutiqueResourcesActivity.this.curPage = curPage;
                            // Totals are taken from the first page only, for example totalCount 45
                            // gives (45 + 19) / 20 = 3 pages and 40 gives 59 / 20 = 2.
                            if (BoutiqueResourcesActivity.this.curPage == 1) {
                                totalCount = result.getData().getTotalCount();
                                // 20 items per page
                                maxPage = (totalCount + 20 - 1) / 20;
                            }

                            // A null list skips the tagging loop but is still handed to
                            // setupResourcesAdapter below.
                            if (null != result.getData().getList()) {
                                for (int i = 0; i < result.getData().getList().size(); i++) {
                                    ((ResInfo) result.getData().getList().get(i)).setResourceType(3);
                                }
                            }

                            setupResourcesAdapter(result.getData().getList());
                        } else {
                            if (result != null) {
                                ToastUtils.showShort(result.getDesc());
                            }
                            setRefreshComplete();
                        }
                    }

                    // After the base subscriber's own error handling, ending the refresh stops the
                    // loading indicator that a failed request would otherwise leave running.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setRefreshComplete();
                    }
                });
    }

}
