/*
 * Lists the top-level ("0") entries of a net disk. The owner and mode come from the parent
 * ResourcesSpatialFragment, which this fragment must be nested in. On view creation it subscribes
 * to the bus, then either loads the list or, for the user's own disk when it is not yet created,
 * asks the parent to create it and waits for the bus event. Later bus events for net disk
 * creation, folder creation, upload and move reload the list. Results for the user's own disk are
 * also saved to the local database.
 */
package net.cylalix.app.eyu.recast.module.resource.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.db.helper.ResourceDbHelper;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.QueryDiskResourceBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryDiskResourceResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.CreateFolderDialog;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.rx.RxEventCode;
import net.cylalix.app.eyu.recast.utils.ToastUtils;

/**
 * The root folder of a person's net disk (one's own, or another's space). For one's own disk the
 * net disk is created first when the page has not done so yet; "新建文件夹" adds a folder.
 */
public class MyResourcesSpatialFragment extends RxBaseFragment {
    private MyResourcesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_my_resources, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ResourcesSpatialFragment page = (ResourcesSpatialFragment) getParentFragment();
        // Built with no data; load supplies the rows through setNewData.
        mAdapter = new MyResourcesAdapter(null, page.isMyResources, page.getUserId());
        mAdapter.bindToRecyclerView(recyclerView);
        View create = view.findViewById(R.id.btn_create_folder);
        // Only the owner can create folders, so the button is hidden in other people's spaces.
        create.setVisibility(page.isMyResources ? View.VISIBLE : View.GONE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is the same parent id that load queries, so the new folder lands in the
                // listed level, and its success event reloads the list.
                new CreateFolderDialog(getActivity(), page.getUserId(), "0").show();
            }
        });
        // Registered before createNetdisk so that the creation event that triggers the first load
        // is not missed; RxBus skips a second registration of the same object.
        RxBus.register(this);
        if (page.isMyResources && !page.isCreateNetdisk()) {
            page.createNetdisk();
        } else {
            load();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment that has
        // no views.
        RxBus.unregister(this);
    }

    /**
     * The bus calls this on the main thread; any other event type is ignored.
     */
    public void onEventMainThread(BaseEventBean event) {
        if (event.getType() == RxEventCode.CREATE_NETDISK_SUCCCESS || event.getType() == RxEventCode.CREATE_FOLDER_SUCCCESS
                || event.getType() == RxEventCode.UPLOAD_NETDISK_RESOURCE_SUCCCESS
                || event.getType() == RxEventCode.NETDISK_RESOURCE_MOVE_SUCCESS) {
            load();
        }
    }

    private void load() {
        String userId = ((ResourcesSpatialFragment) getParentFragment()).getUserId();
        HttpApi.Instanse().getCmsGatewayService().queryDiskResource(new QueryDiskResourceBody(userId, "0", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<QueryDiskResourceResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseSubscriber<QueryDiskResourceResult>() {
                    @Override
                    public void doOnNext(QueryDiskResourceResult result) {
                        if (result != null && "000000".equals(result.getResult())) {
                            mAdapter.setNewData(result.getData().getList());
                            // The parent is read again when the response arrives; only the user's
                            // own disk list is stored.
                            if (((ResourcesSpatialFragment) getParentFragment()).isMyResources) {
                                ResourceDbHelper.saveMyResourceList(result.getData().getList());
                            }
                        } else if (result != null) {
                            ToastUtils.showShort(result.getResultDesc());
                        }
                    }
                });
    }
}
