package net.cylalix.app.eyu.ui.spatial.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import net.cylalix.app.eyu.ui.spatial.bean.SpatialBean;

/**
 * A screen showing a space's feed (info: the space, with its visitors, as JSON text).
 */
public interface SpatialHomeView extends MvpView {
    void onLoadDataStart();

    void onLoadDataComplete(List<SpatialBean> list, String info);

    void onLoadDataError(String error);

    void onLoadHasMoreData(boolean hasMore);

    void onHideLoading();

    void clearLoadData();

    List<SpatialBean> getLoadData();
}
