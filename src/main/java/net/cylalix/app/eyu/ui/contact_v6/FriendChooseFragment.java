/*
 * Shows the stored contacts of type friend in a RecyclerView built in code, each with a head
 * picture, a name and a choose icon. The user ticks them into the ClassChooseManager. The state
 * lives on the Contact objects, and convert reads unSelected and isChecked straight from them. The
 * click handler flips isChecked, adds or removes the contact in the manager and posts the
 * classInfo_choose_change event. refreshAdapter hands the same list to the manager again and
 * rebinds every row.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.utils.HttpActions;

/** The user's friends (the stored contacts of type "friend") to tick on the choose screen. */
public class FriendChooseFragment extends ContactBaseFragment {

    private BaseQuickAdapter<Contact, BaseViewHolder> adapter;
    private ArrayList<Contact> friends;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ClassChooseManager manager = ClassChooseManager.getInstance();
        // Kept in a field, so that refreshAdapter passes these same objects back to the manager;
        // this query does not remove duplicates.
        friends = new ArrayList<>(EyuApplication.I.getDaoSession().getContactDao()
                .queryBuilder().where(ContactDao.Properties.Type.eq("friend")).list());
        manager.setPersonUnselected(friends);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.contact_main_item_v6, friends) {
            @Override
            protected void convert(BaseViewHolder helper, final Contact item) {
                // The picture URL is the HttpActions prefix followed by the person id; the
                // placeholder shows until the picture loads.
                Glide.with(getActivity()).load(HttpActions.QUERYHEADBYID + item.getPersonId()).asBitmap()
                        .placeholder(R.drawable.ico_user_default_small).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getName());
                // A contact flagged unSelected gets a fixed icon and ignores taps; otherwise the
                // selector drawable follows the view's selected state, which is set from isChecked
                // on the next line.
                helper.setImageResource(R.id.iv_choose, item.unSelected ? R.drawable.archives_range_select_class3
                        : R.drawable.radio_notify_selector);
                helper.getView(R.id.iv_choose).setSelected(item.isChecked);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.unSelected) {
                            return;
                        }
                        // The listener is attached again on every bind and captures that bind's
                        // item, so a recycled row always acts on the contact it currently shows.
                        item.isChecked = !item.isChecked;
                        if (item.isChecked) {
                            manager.add(item);
                        } else {
                            manager.remove(item);
                        }
                        // The click does not redraw this row itself; the event goes to whatever
                        // listens for a changed choice.
                        EventBus.getDefault().post("classInfo_choose_change");
                    }
                });
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void refreshAdapter() {
        // Runs before notifyDataSetChanged, so the rebinds read whatever the manager has set on
        // these contacts.
        ClassChooseManager.getInstance().setPersonUnselected(friends);
        adapter.notifyDataSetChanged();
    }
}
