/*
 * Shows a full-screen dislike popup that lists four fixed reasons plus any reasons the caller
 * supplies, lets the user toggle them in a two-column grid, and on confirm sends the selection to
 * the search service. openPop inflates the layout, and initView refills the shared lists field
 * through initData before it wires the adapter and the confirm button. The confirm click reads
 * that same lists field later, when getRequest and getSelectedData build the request map. On a
 * "000000" result the item is posted on EventBus, and it carries authorId only when the
 * block-author reason was among the selections.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.tabspec.bean.BaseRecommond;
import net.cylalix.app.eyu.ui.tabspec.bean.CommonBean;
import net.cylalix.app.eyu.ui.tabspec.bean.DataBean;
import net.cylalix.app.eyu.ui.tabspec.bean.Goods;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

public class DeleteNewsPopWindowUtils {
    /**
     * Fixed reasons, shown first and in this order; initData relabels the entry equal to "作者" with
     * the author's name and tags it with the code LaHeiZuoZhe.
     */
    private static final String[] ITEMS = new String[]{"看过了","低俗、标题党","作者","内容粗糙"};
    private PopupWindow popupWindow;
    private Context mContext;
    private TextView tv_ok, tv_cause;
    private RecyclerView recyclerView;
    /**
     * Rows backing the adapter, and the only place selection state lives; cleared and refilled on
     * each initView, then read again at confirm time to build the request.
     */
    ArrayList<DataBean> lists = new ArrayList<>();
    DeleteAdapter adapter;
    JyUser mJyUser;
    /**
     * Reset to empty on every openPop and filled by getSelectedData only when the block-author
     * reason is selected; sendDislike copies it onto the posted item.
     */
    String authorId;

    private DeleteNewsPopWindowUtils(Context context,JyUser jyUser) {
        this.mContext = context;
        this.mJyUser = jyUser;

    }

    /**
     * Builds a fresh instance on every call, so no popup or selection state is shared between
     * callers.
     */
    public static final DeleteNewsPopWindowUtils getInstance(Context context,JyUser jyUser) {
        DeleteNewsPopWindowUtils instance = new DeleteNewsPopWindowUtils(context,jyUser);
        return instance;
    }

    /**
     * Same flow as the three-argument overload but with no extra reasons and without the
     * open-event analytics call. The PopupWindow is created only on this instance's first call,
     * and a tap anywhere on the content view dismisses it.
     */
    public void openPop(View view, BaseRecommond auther) {
        authorId = "";
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_delete_news, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        initView(contentView, auther,null);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Caller-supplied reasons are appended after the fixed ones; unlike the two-argument overload,
     * this also records an analytics event each time the popup opens.
     */
    public void openPop(View view, BaseRecommond auther, List<DataBean> dataBeans) {
        authorId = "";
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_delete_news, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        initView(contentView, auther, dataBeans);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        UmengEvent.addDiscoverEvent(mContext,"action_discover_recommond_dislike");
    }

    private void initView(View contentView, BaseRecommond auther, List<DataBean> dataBeans) {
        // Must run before the adapter is created so the adapter is handed the refilled list rather
        // than stale rows.
        initData(auther,dataBeans);
        //找到相应的控件，并设置相应的点击监听
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_cause = (TextView) contentView.findViewById(R.id.tv_cause);
        adapter = new DeleteAdapter(R.layout.item_pop_delete, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(25));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the model flag, redraws only that row, then recounts so the button and
                // caption labels match the new selection.
                lists.get(position).isSelected = !lists.get(position).isSelected;
                adapter.notifyItemChanged(position);
                setOkText();
            }
        });
        setOkClick(auther);
    }

    /**
     * A fixed entry gets a code only when it is the author entry and auther is non-null; with a
     * null auther that entry keeps its plain text and no code, so it is later sent as a tag
     * instead of as busAuthorId.
     */
    private void initData(BaseRecommond auther, List<DataBean> dataBeans) {
        lists.clear();
        for (String title: ITEMS){
            DataBean bean = new DataBean();
            if(title.equals("作者") && auther!=null){
                title = "拉黑作者："+auther.getAuthor();
                bean.code="LaHeiZuoZhe";
            }
            bean.name=title;
            bean.isSelected=false;
            lists.add(bean);
        }
        // Caller beans are added by reference, so their isSelected flags are reset here and later
        // toggles change the caller's own objects.
        if(dataBeans!=null&&dataBeans.size()>0){
            for (DataBean data :dataBeans) {
                data.isSelected = false;
                lists.add(data);
            }
        }
    }

    /**
     * Counts selected rows on each call; zero restores the default labels, and any other count
     * shows the count with only the number coloured.
     */
    private void setOkText() {
        int count = 0;
        for (DataBean bean :  lists) {
            if(bean.isSelected){
                count ++;
            }
        }
        if(count == 0){
            tv_ok.setText("不感兴趣");
            tv_cause.setText("选择理由，优化推荐");
        }else{
            // Example: count 3 builds "已经选中 3 理由"; the prefix is 5 characters long, so the span
            // covers [5, 6), which is just "3"; for count 12 it covers [5, 7).
            SpannableStringBuilder builder = new SpannableStringBuilder("已经选中 "+count+" 理由");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#19C5A2"));
            builder.setSpan(blueSpan,"已经选中 ".length(),("已经选中 "+count).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_ok.setText("确定");
            tv_cause.setText(builder);
        }
    }

    private class DeleteAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
        DeleteAdapter(int layoutResId, List<DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataBean model) {
            helper.setText(R.id.textView,model.name);
            // Selection is shown through the view's selected state, not by changing its text.
            helper.getView(R.id.textView).setSelected(model.isSelected);
        }
    }

    /**
     * The popup is dismissed before the request is sent, and the request is built from lists at
     * click time, so it uses the current selection.
     */
    public void setOkClick(final BaseRecommond item) {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sendDislike(item);
                UmengEvent.addDiscoverEvent(mContext,"action_discover_recommond_dislike_commit");
            }
        });
    }

    private void sendDislike(final  BaseRecommond item) {
        // The request runs on the IO scheduler and the result is observed on the main thread, so
        // the toast and the EventBus post both happen on the UI thread.
        HttpApi.Instanse().getSearchService().sendDisLikeData(getRequest(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new  BaseSubscriber<CommonBean>(mContext){
                    @Override
                    public void doOnNext(CommonBean commonBean) {

                        // Only "000000" counts as success; any other result shows the server's
                        // desc text instead.
                        if("000000".equals(commonBean.result)){
                            Goods bean = (Goods)item;
                            // Cleared first so a value left on the item from an earlier dislike is
                            // not reposted; it is overwritten only when the author was chosen in
                            // this request.
                            bean.authorId = "";
                            if(!TextUtil.isEmpty(authorId)){
                                bean.authorId = authorId;
                            }
                            EventBus.getDefault().post(bean);
                            ToastUtil.showToast(mContext,"将减少类似内容推荐");
                        }else {
                            ToastUtil.showToast(mContext,commonBean.desc+"");
                        }
                    }
                });
    }

    /**
     * Only type 0 items are cast to Goods and filled in; any other type produces an empty map.
     * Business fields come from the item and user fields from mJyUser.
     */
    private HashMap<String, Object> getRequest(BaseRecommond item) {
        HashMap<String, Object> maps ;
        if (item.getType() == 0){
            Goods rbg = (Goods) item;
            maps = new HashMap<>();
            maps.put("type", "dislike");
            maps.put("category", "ART1");
            maps.put("busId", rbg.businessId);
            maps.put("busPlatformCode", rbg.platformCode);
            maps.put("busUserPlatformCode", rbg.userPlatformCode);
            maps.put("userId", mJyUser.getPersonid());
            maps.put("platformCode", mJyUser.getPlatformCode());
            maps.put("userPlatformCode", mJyUser.getLoginPlatformCode());
            getSelectedData(maps ,rbg);
        }else {
            maps = new HashMap<>();
        }
        return maps;
    }

    /**
     * Sorts each selected reason by its code: no code puts the name into tags, LaHeiZuoZhe sets
     * busAuthorId and remembers authorId, and any other code goes into contentCode. Each appended
     * value keeps a trailing comma. Example: selecting the first fixed reason and a caller bean
     * with code "X" sends tags "看过了," and contentCode "X,".
     */
    private void getSelectedData(HashMap<String, Object> maps ,Goods rbg) {
        StringBuilder sb = new StringBuilder();
        StringBuilder otherSb = new StringBuilder();
        for (DataBean bean :  lists) {
            if(bean.isSelected){
                 if(TextUtils.isEmpty(bean.code)){
                     otherSb.append(bean.name+",");
                 }else if("LaHeiZuoZhe".equals(bean.code)){
                     maps.put("busAuthorId",rbg.authorId);
                     authorId = rbg.authorId;
                 }else {
                    sb.append(bean.code+",");
                 }
            }
        }
        // When neither builder received anything (nothing was selected, or only the block-author
        // reason), a default tag is added so tags is never sent empty.
        if(TextUtils.isEmpty(sb)&&TextUtil.isEmpty(otherSb.toString())){
            otherSb.append("不敢兴趣");
        }
        maps.put("contentCode",sb.toString());
        maps.put("tags",otherSb.toString());
    }

    /**
     * Spacing for the two-column grid: every item gets the space below it and on its left, except
     * even layout positions, which sit in the first column and get no left inset. With 25,
     * position 0 has left 0 and position 1 has left 25, so the gap appears only between the
     * columns.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 2 == 0){
                outRect.left = 0;
            }
        }
    }

}
