/*
 * Adapts a list of group Contacts to a ListView, inflating one contact_child_item row per entry.
 * Positions listed in sectionPos show the entry's letter from getZimu in place of its name. Every
 * row first gets the default group drawable. GroupImageUtils is then asked to fill the avatar from
 * the group id kept in personId, using the dao.
 */
package net.cylalix.app.eyu.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.utils.GroupImageUtils;
import net.cylalix.app.eyu.widget.RoundedImageView;

/**
 * The saved groups, each a Contact standing for a group (id in personId): its avatar and name,
 * with a letter row at each section position.
 */
public class GroupHeaderAdapter extends BaseAdapter {

    private final Context context;
    private final List<Contact> groups;
    /**
     * Positions in groups whose row shows the letter; the entry at such a position is still a
     * group and still gets its avatar.
     */
    private final List<Integer> sectionPos;
    private final CommonGroupBeanDao dao;

    public GroupHeaderAdapter(Context context, List<Contact> groups, List<Integer> sectionPos, CommonGroupBeanDao dao) {
        this.context = context;
        this.groups = groups;
        this.sectionPos = sectionPos;
        this.dao = dao;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Contact getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then recycled; the name and avatar are set again below on
            // every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_child_item, parent, false);
        }
        Contact group = groups.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(sectionPos.contains(position) ? group.getZimu() : group.getName());
        RoundedImageView head = (RoundedImageView) convertView.findViewById(R.id.headimg);
        // Reset first, so a recycled view does not keep the previous group's picture if the lookup
        // sets nothing.
        head.setImageResource(R.drawable.contanct_group);
        GroupImageUtils.getGroupImageResource(context, dao, group.getPersonId(), head, head.getWidth(),
                head.getHeight(), 0, R.drawable.ico_user_default, -1);
        return convertView;
    }
}
