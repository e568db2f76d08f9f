/*
 * Drives the paged feed of the spatial home screen. init() reads the cached user once to fix the
 * user, type, org and class ids sent with every request. refreshData() stores the feed type and
 * space user, then loads from an empty start id. loadMoreData() continues from the id of the last
 * item the view holds. Each load reports back through the view's start, complete, has-more and
 * error callbacks.
 */
package net.cylalix.app.eyu.ui.spatial.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.EmptyUtils;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ClassEntitysManager;
import net.cylalix.app.eyu.ui.spatial.api.SpatailApi;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialBean;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialRequestBean;
import net.cylalix.app.eyu.ui.spatial.callback.SpatialHomeView;

import org.json.JSONArray;
import org.json.JSONException;

public class SpatialHomePresenter extends MvpBasePresenter<SpatialHomeView> {

    /**
     * Start id of the current request; empty means the first page, which clears the view's list on
     * success.
     */
    private String mStartId = "";
    /**
     * Guard for loadMoreData: it equals mStartId while a page for that id is pending and is reset
     * to "1" when any load ends or fails.
     */
    private String tempStartId = "1";
    private String mUserId;
    private String mUserType;
    private String mOrgId;
    private String mClassId;

    private JyUser mJyUser;

    private String spatial_type;
    private String spaceuserid;

    public SpatialHomePresenter() {
        init();
    }

    private void init() {
        mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mUserId = mJyUser.getPersonid();
        mUserType = mJyUser.getUsertype();
        mOrgId = mJyUser.getOrgid();
        mClassId = mJyUser.getClassid();

        String classEntitys = mJyUser.getClassEntitys();
        List<ClassEntity> classEntities = ClassEntitysManager.paserClassEntities(classEntitys);
        // With more than one class, the ids are joined with commas, so classes 3, 5 and 8 give
        // "3,5,8"; with zero or one class the user's own class id is kept.
        if (EmptyUtils.isNotEmpty(classEntities) && classEntities.size() > 1) {
            mClassId = "";
            for (int i = 0; i < classEntities.size(); i++) {
                if (i != classEntities.size() - 1) {
                    mClassId = mClassId + classEntities.get(i).getClassId() + ",";
                } else {
                    mClassId = mClassId + classEntities.get(i).getClassId();
                }
            }
        }
    }

    /**
     * The type and space user set here are reused by every later page request until the next
     * refresh.
     */
    public void refreshData(String type, String mspaceuserid) {
        spatial_type = type;
        spaceuserid = mspaceuserid;
        mStartId = "";
        loadData(mStartId);
    }

    public void loadMoreData() {
        // Skips a second request for the same start id. For example, if the last item is "57",
        // mStartId and tempStartId both become "57", so a repeat call before the response does
        // nothing.
        if (!tempStartId.equals(mStartId)) {
            SpatialHomeView spatialHomeView = getView();
            if (spatialHomeView != null) {
                List<SpatialBean> data = spatialHomeView.getLoadData();
                // With an empty list the previous start id is kept and requested again.
                if (!data.isEmpty()) {
                    mStartId = data.get(data.size() - 1).id;
                    tempStartId = mStartId;
                }
            }
            loadData(mStartId);
        }
    }

    /**
     * Each call creates a new API object, and the listener is attached before the request starts
     * so no callback is lost.
     */
    public void loadData(final String startId) {
        SpatailApi spatailApi = new SpatailApi();
        spatailApi.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

            @Override
            public void OnStart() {
                SpatialHomeView spatialHomeView = getView();
                if (spatialHomeView != null) {
                    spatialHomeView.onLoadDataStart();
                }
            }

            @Override
            public void OnError(String error) {
                tempStartId = "1";
                SpatialHomeView spatialHomeView = getView();
                if (spatialHomeView != null) {
                    spatialHomeView.onLoadDataError(error);
                    spatialHomeView.onHideLoading();
                }
            }

            @Override
            public void OnEnd(String s) {
                SpatialHomeView spatialHomeView = getView();
                tempStartId = "1";
                try {
                    if (spatialHomeView != null) {
                        SpatialRequestBean requestBean = SpatialRequestBean.paserBean(s);
                        if ("000000".equals(requestBean.code)) {
                            String objectStr = requestBean.result;
                            // A null result ends the load without any view callback.
                            if (objectStr != null) {
                                JSONArray jsonArray = new JSONArray(objectStr);
                                List<SpatialBean> myLists = SpatialBean.paserList(jsonArray);
                                // Cleared only for a first page, so later pages append to what the
                                // view already shows.
                                if (TextUtils.isEmpty(startId)) {
                                    spatialHomeView.clearLoadData();
                                }
                                // A full page of ten or more items means more may follow; for
                                // example, 10 items gives true and 7 gives false.
                                if (!myLists.isEmpty() && myLists.size() >= 10) {
                                    spatialHomeView.onLoadHasMoreData(true);
                                } else {
                                    spatialHomeView.onLoadHasMoreData(false);
                                }
                                spatialHomeView.onLoadDataComplete(myLists, requestBean.info);
                            }
                        } else {
                            spatialHomeView.onLoadDataError(requestBean.message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    spatialHomeView.onHideLoading();
                    spatialHomeView.onLoadDataError(e.getMessage());
                    spatialHomeView.onHideLoading();
                }
            }
        });
        spatailApi.getSpatialHomeData(mUserId, mUserType, mOrgId, mClassId, startId, spatial_type, spaceuserid);
    }

    /**
     * Builds ten beans with ids "0" to "9" when a view is attached; with no view it returns an
     * empty list.
     */
    private List<SpatialBean> testData(){
        List<SpatialBean> myLists = new ArrayList<>();
        SpatialHomeView spatialHomeView = getView();
        if (spatialHomeView != null) {
            for (int i = 0; i < 10; i++) {
                SpatialBean spatialBean = new SpatialBean();
                spatialBean.id = "" + i;
                myLists.add(spatialBean);
            }
        }
        return myLists;
    }
}
