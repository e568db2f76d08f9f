/*
 * Builds the popup menus and dialogs shown from a screen: a drop-down operations menu anchored
 * under a title bar, a top-right member dialog backed by a list, and a bottom action sheet of up
 * to four icon buttons. Each instance is tied to the Activity and user passed to getInstance,
 * which creates a fresh object on every call, so the cached drop-down popup lives only as long as
 * the instance the caller keeps. The two list dialogs report the tapped index through
 * OnItemClickListener and then dismiss themselves. The drop-down menu instead hands its actions to
 * its own adapter and toggles open or closed on repeated calls.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.adapters.MoreOperateAdapter;
import net.cylalix.app.eyu.tim.timApp.ui.MessageFragment;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;

public class AddPopWindowUtils {
    public static boolean isOpen = false;
    Activity mContext;
    PopupWindow popupWindow = null;
    JyUser jyUser;



    private AddPopWindowUtils(Activity mContext, JyUser jyUser) {
        this.mContext = mContext;
        this.jyUser = jyUser;
    }

    /**
     * Always returns a new instance and shares nothing between calls, so a caller that wants
     * showMainPopupWindow to toggle one popup must keep the returned object.
     */
    public static AddPopWindowUtils getInstance(Activity mContext, JyUser jyUser) {
        AddPopWindowUtils instance = new AddPopWindowUtils(mContext, jyUser);
        return instance;
    }


    /**
     * Shows a custom tips layout in the NiftyDialogBuilder, whose left button only dismisses it.
     * Title, message and divider color are cleared so only the custom view shows.
     */
    private void sendNoClassDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.no_class_tips_view, null);
        Button buttonLeft = view.findViewById(R.id.buttonLeft);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null)
                .withMessage(null).withDividerColor(null)
                .show();

    }


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name. A lookup that finds
        // nothing returns 0, which sends control to the fallback.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        } else {
            // Fallback of 20dp converted to pixels, used when the system resource is absent.
            result = DensityUtil.dp2px(mContext, 20);
        }
        return result;
    }

    /**
     * 显示pop
     */
    public void showMainPopupWindow(View titleBar) {

        // The popup and its adapter are built once per instance and reused afterwards. This reuse
        // is what lets a second call find the popup showing and close it.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.conversation_pop_view, null);
            RecyclerView popRecyclerView = popView.findViewById(R.id.recyclerView);
            MoreOperateAdapter moreOperateAdapter = new MoreOperateAdapter(R.layout.adapter_conversation_more_item, MoreOperateAdapter.initOperateItems());
            popRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            moreOperateAdapter.bindToRecyclerView(popRecyclerView);
            moreOperateAdapter.setOnItemClickListener(new MoreOperateAdapter.OnItemClickListener() {
                @Override
                public void checkPermission() {


                    ((BaseActivity) mContext).checkPermissions(100, MessageFragment.PERMISSIONS_CAMERA);

                }

                @Override
                public void dismiss() {
                    // Guard so the adapter can ask to close the menu even when the menu is already
                    // closed.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });


            int width = DensityUtil.dp2px(mContext, 140);

            popupWindow = new PopupWindow(popView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A fully transparent background drawable plus focusable means the popup draws no
            // frame of its own and takes focus while open.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.myAnimation);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the popup closes, this hides the MainActivity overlay layer that the
                    // else branch below shows, so the two stay in step.
                    if (mContext != null && mContext instanceof MainActivity) {
                        ((MainActivity) mContext).setLayerVisible(View.GONE);

                    }
                }
            });

        }
        if (mContext != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).setLayerVisible(View.VISIBLE);
                }
                // Horizontal offset from the title bar's left edge is the screen width minus
                // 145dp, which is 5dp more than the 140dp popup width, so the menu sits near the
                // right edge. At 1080px wide and a density of 3, xoff is 1080 - 435 = 645 and the
                // 420px menu ends at 1065.
                int xoff = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 145); //计算xOff
                popupWindow.showAsDropDown(titleBar, xoff, 0);
            }
        }

    }

    /****
     * 成员按钮弹框
     */
    public void showMemberPop(ArrayList<DialogItem> items, View view, final OnItemClickListener listener) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.conversation_pop_view, null);

        // Uses a Dialog here rather than a PopupWindow. Its window is pinned to the top right,
        // pushed down by the anchor view's height, set 8dp in from the right edge, and made 140dp
        // wide.
        final Dialog dialog = new Dialog(mContext, R.style.dialogStyle);
        Window window = dialog.getWindow(); // 得到dialog的窗体
        window.setContentView(popView); // 设置窗体要显示的视图
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes(); // 获得窗体的参数
        wl.gravity = Gravity.TOP | Gravity.RIGHT; // 右上角对齐
        // Uses the anchor's laid-out height, so the anchor must already be measured. Before layout
        // getHeight returns 0 and the dialog sits at the very top.
        wl.y = view.getHeight();//dialog距离顶部的距离

        wl.x = DisplayUtil.dip2px(mContext,8);

        wl.width = DisplayUtil.dip2px(mContext,140);

        window.setAttributes(wl); // 将设定好的属性保存到窗体中
        dialog.setCanceledOnTouchOutside(true); // 点击外部消失
        dialog.setContentView(popView);

        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.adapter_conversation_more_item,items) {
            @Override
            protected void convert(final BaseViewHolder helper, DialogItem item) {
                helper.setText(R.id.text,item.name).setImageResource(R.id.image,item.resId);
                // Hides the divider on the first row and shows it on every later row, so lines
                // appear only between items.
                if(helper.getAdapterPosition() == 0){
                    helper.setGone(R.id.line,false);
                }else{
                    helper.setGone(R.id.line,true);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Reports the row's current adapter position before dismissing. The
                            // listener must be non-null.
                            listener.onItemClick(helper.getAdapterPosition());
                            dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Callback for showMemberPop and openBottomDialog. The position is the zero-based index into
     * the items list the caller passed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Bottom sheet with four fixed slots. Only the first four items are shown and anything past
     * index 3 is ignored. Slots without an item keep whatever visibility the layout gives them,
     * and an empty list shows the sheet with no slot filled.
     */
    public void openBottomDialog(ArrayList<DialogItem> items, final OnItemClickListener listener) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.pop_bottom_alpha, null);
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheet);
        TextView[] tvs = new TextView[4];
        tvs[0] = (TextView) view.findViewById(R.id.tv_01);
        tvs[1] = (TextView) view.findViewById(R.id.tv_02);
        tvs[2] = (TextView) view.findViewById(R.id.tv_03);
        tvs[3] = (TextView) view.findViewById(R.id.tv_04);
        for(int i = 0;i<items.size();i++){
            if(i>3){
                break;
            }
            final DialogItem item = items.get(i);
            tvs[i].setText(item.name);
            tvs[i].setVisibility(View.VISIBLE);
            // Copied into a final local so each click handler reports its own slot index.
            final int pos = i;
            // Draws the item's icon above its label.
            tvs[i].setCompoundDrawablesWithIntrinsicBounds(0, item.resId, 0, 0);
            tvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pos);
                    dialog.dismiss();
                }
            });
        }
        Window window = dialog.getWindow(); // 得到dialog的窗体
        window.setContentView(view); // 设置窗体要显示的视图
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes(); // 获得窗体的参数
        wl.gravity = Gravity.BOTTOM; // 底部对齐

       // Stretches the sheet across the full width while the bottom gravity keeps it at the bottom
       // edge.
       wl.width = WindowManager.LayoutParams.FILL_PARENT;

        window.setAttributes(wl); // 将设定好的属性保存到窗体中
        dialog.setCanceledOnTouchOutside(true); // 点击外部消失
        dialog.setContentView(view);

        // Tapping the sheet's root outside any slot, or the close icon below, dismisses the sheet
        // without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 单选点击对话框item
     */
    public static class DialogItem{
        public String name;
        public int resId;

        public DialogItem(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }
    }



}
