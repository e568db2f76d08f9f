/*
 * ListView adapter for a class member list with pinned section headers. mListItems holds both
 * header entries and members, and mListSectionPos gives the indexes that are headers; those rows
 * are disabled and pinned. getItemViewType picks one of four layouts, and getView inflates each
 * layout once, caches its views in a ViewHolder tag and fills only the fields that layout has.
 * Student rows with link info get an arrow that flips the contact's isChecked flag and redraws the
 * list. initRecycler then turns the arrow and asks the host ClassDetailMemberActivity to refresh.
 * Only the five-argument constructor sets activity, which the row click handler uses.
 */
package net.cylalix.app.eyu.ui.classinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.cylalix.app.eyu.GlideCacheRefreshTime;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.ui.ClassDetailMemberActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassLoadHelper;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class LinkedMemberAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TEACHER = 1;
    /**
     * 家校互联info
     */
    private static final int TYPE_LINK = 2;
    /**
     * Header rows use this type; isItemViewTypePinned pins only this one.
     */
    private static final int TYPE_SECTION = 3;
    /**
     * ListView requires every type from getItemViewType to be below this count, so the four types
     * 0 to 3 need 4.
     */
    private static final int TYPE_MAX_COUNT = 4;
    /**
     * Header entries sit in this list too, and a header's text comes from that entry's getName.
     */
    List<Contact> mListItems;
    /**
     * Indexes into mListItems that are headers. contains is a linear scan, run for each isEnabled
     * and type lookup.
     */
    List<Integer> mListSectionPos;
    Context mContext;
    LayoutInflater mLayoutInflater;
    String groupMaster;
    ClassDetailMemberActivity activity;

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int chooseType;

    public LinkedMemberAdapter(Context context, List<Contact> listItems,
                               List<Integer> listSectionPos) {
        super();
        mContext = context;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    ClassEntity classEntity;
    ClassLoadHelper helper;

    public LinkedMemberAdapter(Context context, List<Contact> listItems,
                               List<Integer> listSectionPos, String groupMaster, ClassEntity classEntity) {
        super();
        mContext = context;
        this.activity = (ClassDetailMemberActivity) mContext;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
        this.groupMaster = groupMaster;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.classEntity = classEntity;
        helper = ClassLoadHelper.getInstance(context, classEntity, null);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        // Header rows return false, so the list does not treat them as clickable.
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: header, then link member, then userType "0" as student, then
        // teacher. A contact with isLinkMember true and userType "0" therefore gets TYPE_LINK.
        return mListSectionPos.contains(position) ? TYPE_SECTION : mListItems
                .get(position).isLinkMember ? TYPE_LINK : mListItems
                .get(position).getUserType().equals("0") ? TYPE_ITEM : TYPE_TEACHER;
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contact item = (Contact) getItem(position);
        String personId = item.getPersonId();
        ViewHolder holder;
        // ListView passes back only a view of the same type, so the cached holder matches this
        // position's layout.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM:
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_classmember_stu, null);
                    holder.headimg = (RoundedImageView) convertView.findViewById(R.id.icon);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    holder.v_down = convertView
                            .findViewById(R.id.v_down);
                    holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    holder.ll_lower = convertView.findViewById(R.id.ll_lower);
                    break;
                case TYPE_TEACHER:
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_classmember_teacher, null);
                    holder.tv_groupMaster = (TextView) convertView
                            .findViewById(R.id.tv_groupMaster);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    holder.headimg = (RoundedImageView) convertView.findViewById(R.id.icon);
                    holder.ll_lower = convertView.findViewById(R.id.ll_lower);
                    break;
                case TYPE_LINK:
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_linkinfo, null);
                    holder.headimg = (RoundedImageView) convertView.findViewById(R.id.icon);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    holder.ll_lower = convertView.findViewById(R.id.ll_lower);
                    break;
                case TYPE_SECTION:
                    convertView = mLayoutInflater.inflate(
                            R.layout.contact_section_item, null);
                    holder.section = (TextView) convertView
                            .findViewById(R.id.section);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each layout fills only its own holder fields, so these null checks decide which bindings
        // apply. A header holder, for example, has only section set.
        if (holder.section != null) {
            holder.section.setText(item.getName());
        }

        if (holder.name != null) {
            holder.name.setText(item.getName());
            item.getUserType();
        }

        if (holder.tv_groupMaster != null) {
            holder.tv_groupMaster.setText(item.getHeadUrl());
        }

        // An empty personId skips image binding, so a recycled view keeps its previous image.
        if (holder.headimg != null && !TextUtils.isEmpty(personId)) {
            // The special "所有人" id shows the group icon instead of loading an avatar.
            if ("所有人".equals(personId)) {
                holder.headimg.setImageResource(R.drawable.contanct_group);
            } else {
                // The signature from GlideCacheRefreshTime is part of the cache key, so changing
                // it forces avatars to reload despite the ALL disk cache.
                Glide.with(mContext)
                        .load(HttpActions.QUERYHEADBYID + item.getPersonId())
                        .asBitmap()
                        .error(R.drawable.ico_user_default_small)
                        .placeholder(R.drawable.ico_user_default_small)
                        .signature(GlideCacheRefreshTime.getSignature())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.headimg);
            }
        }
        // Only the student layout has v_down, so this block runs only for student rows.
        if (holder.v_down != null) {
            // Clearing the listener stops a recycled row from keeping another contact's toggle.
            if (EmptyUtils.isEmpty(item.linkInfos)) {
                holder.v_down.setVisibility(View.GONE);
                holder.v_down.setOnClickListener(null);
            } else {
                holder.v_down.setVisibility(View.VISIBLE);
                holder.v_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked works as the expanded flag; redrawing the whole list lets
                        // initRecycler rotate the arrow to match.
                        item.isChecked = !item.isChecked;
                        notifyDataSetChanged();
                    }
                });
            }
            // Runs on every bind of a student row, so each bind also triggers the activity's
            // refreshData.
            initRecycler(holder.recyclerView, item, holder.v_down);
        }

        // The section layout has no ll_lower, so header rows get no click handler.
        if (holder.ll_lower != null) {
            holder.ll_lower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.itemClick(item);
                }
            });
        }
        return convertView;
    }

    /**
     * Turns the arrow to 180 degrees when the contact is expanded and to 0 otherwise, then calls
     * refreshData on the context, which must be a ClassDetailMemberActivity.
     */
    private void initRecycler(RecyclerView recyclerView, Contact item, View vDown) {
        if (item.isChecked) {
            vDown.setRotation(180);
        } else {
            vDown.setRotation(0);
        }
        ((ClassDetailMemberActivity) mContext).refreshData();

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return TYPE_SECTION == viewType;
    }

    /**
     * Fields stay null unless the inflated layout set them; getView relies on that to skip
     * bindings.
     */
    public static class ViewHolder {
        public RoundedImageView headimg;
        public TextView name;
        public TextView section;
        public View v_down;
        RecyclerView recyclerView;
        TextView tv_groupMaster;
        public View ll_lower;
    }


}
