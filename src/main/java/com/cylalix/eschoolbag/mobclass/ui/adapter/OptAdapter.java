/*
 * BaseAdapter that shows a teacher's operation tiles from a list of OptType. setDatas replaces the
 * adapter's list, and the lock, screencast and record-lesson setters switch the selected state of
 * the matching entry when it is present. getView inflates a fixed-height tile once and reuses it
 * through a tagged ViewHolder. The holder chooses icon, text, colour and indicator dot from the
 * item's selected state. A tap checks the remote control object type and NewVersion before handing
 * the item to OnDealOperateListener; a long press opens EditConfigActivity.
 */
package com.cylalix.eschoolbag.mobclass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.globle.NewVersion;
import com.cylalix.eschoolbag.mobclass.globle.OptType;
import com.cylalix.eschoolbag.mobclass.ui.activity.EditConfigActivity;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OptAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private OnDealOperateListener listener;
    private List<OptType> mDatas = new ArrayList<>();
    /**
     * A fixed list of five types, filled in the instance initializer of an anonymous ArrayList
     * subclass.
     */
    List<OptType> authorizedType = new ArrayList<OptType>() {
        {
            add(OptType.VIE);
            add(OptType.VIEW);
            add(OptType.ANSWER);
            add(OptType.DEMO);
            add(OptType.LOCK);
        }
    };

    private static final String TAG = "OptAdapter";

    public void setOnDealOperateListener(OnDealOperateListener l) {
        this.listener = l;
    }

    public OptAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<OptType> datas) {
        // Only the list is copied; the OptType elements are the same objects the caller passed. So
        // setSelect in the setters below changes them for anyone else holding those references. A
        // null argument throws from addAll.
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setLock(boolean islock) {
        // indexOf matches by equals. If LOCK is not in the current data it returns -1, and nothing
        // is changed or redrawn.
        int index = mDatas.indexOf(OptType.LOCK);
        if (index != -1) {
            mDatas.get(index).setSelect(islock);
            notifyDataSetChanged();
        }
    }

    public void setScreencast(boolean isScreencast) {
        int index = mDatas.indexOf(OptType.SCREENCAST);
        if (index != -1) {
            mDatas.get(index).setSelect(isScreencast);
            notifyDataSetChanged();
        }
    }

    public void setRecordLesson(boolean isRecordLesson) {
        int index = mDatas.indexOf(OptType.RECORDLESSON);
        if (index != -1) {
            mDatas.get(index).setSelect(isRecordLesson);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public OptType getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_opt, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // The height is set only when a view is first inflated; reused views keep it.
            // Inflating with the parent is what gives the view non-null layout params to change.
            layoutParams.height = ViewUtil.y(mContext, 230);
            convertView.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(getItem(position), convertView);
        return convertView;
    }

    //是否有授课权限
    public boolean getAuthorized() {
        boolean authorized;
        try {
            // Any exception anywhere in this call chain is reported to MobclickAgent and treated
            // as not authorized.
            authorized = AppData.getData().getCurrentClass().isAuthorized();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e.toString());
            authorized = false;
        }
        return authorized;
    }

    private class ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private View point;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            point = view.findViewById(R.id.view_point);
            // The dot starts hidden; setData then shows or hides it for each item.
            point.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams ivIconLayoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            ivIconLayoutParams.width = ViewUtil.y(mContext, 90);
            ivIconLayoutParams.height = ViewUtil.y(mContext, 90);
            ivIconLayoutParams.topMargin = ViewUtil.y(mContext, 60);
            ivIcon.setLayoutParams(ivIconLayoutParams);

            tvTitle.setTextSize(ViewUtil.font(mContext, 32));
            ViewUtil.margins_y(mContext, 0, 10, 0, 0, tvTitle);
        }

        public void setData(final OptType item, View convertView) {
            int resId;
            // A selected item uses getSelectResId and getSelectTxtId; an unselected one uses
            // getResId and getTxtId.
            if (item.isSelect()) {
                resId = item.getSelectResId();
            } else {
                resId = item.getResId();
            }
            int txtId;
            if (item.isSelect()) {
                txtId = item.getSelectTxtId();
            } else {
                txtId = item.getTxtId();
            }
            // An id of 0 means no resource. If either the icon or the text id is 0, both views
            // become invisible but still take up space in the tile.
            if (resId != 0 && txtId != 0) {
                ivIcon.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                ivIcon.setBackgroundResource(resId);
                tvTitle.setText(txtId);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
            }

            // The listeners are replaced on each bind so that a reused tile acts on the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int remoteControlObjetType = AppData.getData().getRemoteControlObjetType();
                    Log.i(TAG, "remoteControlObjetType:" + remoteControlObjetType);
                    // control object type 2 skips the PC version check
                    if (remoteControlObjetType != 2) {
                        // For any other object type, the operation runs only if NewVersion accepts
                        // the item's required version. Otherwise a toast is shown, with the item's
                        // version name formatted into the upgrade message.
                        if (NewVersion.isCanUse(item.getUseVersion())) {
                            if (listener != null) {
                                listener.dealOperate(item);
                            }
                        } else {
                            CCToast.toast(String.format(Locale.getDefault(), mContext.getString(R.string.upgrade_pc_to_2_5_5), item.getUseVersionName()));
                        }
                    } else if (listener != null) {
                        listener.dealOperate(item);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing any tile opens the same screen whatever its item is. Returning
                    // true consumes the press, so the click handler does not also run.
                    mContext.startActivity(new Intent(mContext, EditConfigActivity.class));
                    return true;
                }
            });

            // Both branches set colour and dot visibility because tiles are reused; otherwise a
            // tile could keep the highlight of an item it showed before.
            if (item.isSelect()) {
                tvTitle.setTextColor(Color.parseColor("#ffffff"));
                point.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(Color.parseColor("#99abbf"));
                point.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnDealOperateListener {
        void dealOperate(OptType type);
    }
}
