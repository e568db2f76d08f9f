/*
 * Renders one level of the department list: department rows first, then contacts grouped by
 * initial letter. The first contact of each letter group appears twice: once at a position listed
 * in mListSectionPos, where it is drawn as a disabled letter header, and once as a normal row.
 * getItemViewType picks one of the three layouts for each position, and getView binds it and wires
 * clicks whose meaning depends on editType. Browsing opens a sub-department or a person's profile.
 * Selection toggles isChecked through revertChoose into the shared ClassChooseManager, and share
 * mode opens a share dialog for the tapped contact. Each selection change is posted on EventBus so
 * other screens can redraw.
 */
package net.cylalix.app.eyu.ui.contact_v6.organize;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.GlideCacheRefreshTime;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassList;
import net.cylalix.app.eyu.entity.OrganizeBean;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.app.beans.DeptBean;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class DeptListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    BaseActivity mContex;
    /**
     * Holds the same list object the caller passed in, so later changes the caller makes to that
     * list show up here after notifyDataSetChanged.
     */
    public ArrayList<Object> deptBeens;
    private int editType;//显示方式：-1 浏览，1 显示勾选框，2 分享
    ClassChooseManager chooseManager;
    /**
     * Positions in deptBeens that hold letter headers. They are used both to disable those rows
     * and to give them TYPE_PADING.
     */
    ArrayList<Integer> mListSectionPos;

    public static final int TYPE_TOP = 0;//部门item
    public static final int TYPE_PADING = 1;//字母分组标题item
    public static final int TYPE_BOTTOM = 2;//联系人item

    /**
     * resourcesBean and fileUri are set only by the share-mode constructor. A non-null
     * resourcesBean makes a share tap use showResourceShareDialog instead of showShareDialog.
     */
    ResourcesBean resourcesBean;
    String fileUri;

    /**
     * No view type is pinned, so letter headers scroll with the list instead of sticking to its
     * top.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. This constructor
     * leaves the share fields null.
     */
    public DeptListAdapter(ArrayList<Object> deptBeens, Context mContex, ArrayList<Integer> listSectionPos, int editType) {
        this.deptBeens = deptBeens;
        this.mContex = (BaseActivity) mContex;
        this.editType = editType;
        chooseManager = ClassChooseManager.getInstance();
        this.mListSectionPos = listSectionPos;
    }

    public DeptListAdapter(ArrayList<Object> deptBeens, Context mContex, ArrayList<Integer> listSectionPos, int editType, ResourcesBean resourcesBean, String fileUri) {
        this.deptBeens = deptBeens;
        this.mContex = (BaseActivity) mContex;
        this.editType = editType;
        chooseManager = ClassChooseManager.getInstance();
        this.mListSectionPos = listSectionPos;
        this.resourcesBean = resourcesBean;
        this.fileUri = fileUri;
    }

    @Override
    public int getCount() {
        return deptBeens.size();
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Header positions return false, so taps on them are ignored. areAllItemsEnabled returning
     * false makes the ListView ask this for each row.
     */
    @Override
    public boolean isEnabled(int position) {
        return !(mListSectionPos.contains(position));
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Departments come first. A Contact counts as a header only when its position is in
     * mListSectionPos, because the same Contact object also sits at the next position as a normal
     * row. For example, with two departments and contacts A1, A2, B1, the list is d0, d1, A1, A1,
     * A2, B1, B1, the section positions are 2 and 5, and the types are 0,0,1,2,2,1,2.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = deptBeens.get(position);
        return o instanceof DeptBean ? TYPE_TOP : (mListSectionPos.contains(position) ? TYPE_PADING : TYPE_BOTTOM);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A holder is built only when a new view is inflated. Recycled views are matched by view type,
     * so the tag always belongs to the same layout. Fields absent from that layout stay null, and
     * the null checks on section and name below decide how a Contact is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_TOP:
                    convertView = LayoutInflater.from(mContex).inflate(R.layout.item_organize_group, null);
                    viewHolder = new ViewHolder();
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_group);
                    viewHolder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
                    viewHolder.ll_lower = convertView.findViewById(R.id.ll_lower);
                    viewHolder.ll = convertView.findViewById(R.id.ll);
                    break;
                case TYPE_PADING:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContex).inflate(R.layout.contact_section_item, null);
                    viewHolder.section = (TextView) convertView.findViewById(R.id.section);
                    break;
                case TYPE_BOTTOM:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContex).inflate(R.layout.add_contact_item_org, null);
                    viewHolder.headimg = (RoundedImageView) convertView.findViewById(R.id.icon);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.tv_manager = convertView.findViewById(R.id.tv_manger);
                    viewHolder.root = convertView.findViewById(R.id.contact_root);
                    viewHolder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Object bean = deptBeens.get(position);
        if (bean instanceof DeptBean) {
            final DeptBean curBean = (DeptBean) bean;
            // For a department named "Math" with memberCount 12, the label is "Math(12)". With 0
            // members, no count is shown and the other checkbox drawable is used.
            String str = "";
            str += curBean.name;
            if (curBean.memberCount > 0) {
                str += "(" + curBean.memberCount + ")";
                viewHolder.iv_cb.setImageResource(R.drawable.radio_notify_selector);
            } else {
                viewHolder.iv_cb.setImageResource(R.drawable.archives_range_select_class3);
            }

            // In checkbox mode, ll_lower is selected exactly when the department is not checked.
            // In the other modes it is always selected.
            if (editType == 1) {
                viewHolder.iv_cb.setVisibility(View.VISIBLE);
                viewHolder.iv_cb.setSelected(curBean.isChecked);
                if (curBean.isChecked) {
                    viewHolder.ll_lower.setSelected(false);
                } else {
                    viewHolder.ll_lower.setSelected(true);
                }
                // Tapping the checkbox area toggles a department only when it has members. A
                // department with no members has nothing to choose.
                viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (curBean.memberCount != 0) {
                            revertChoose(curBean);
                        }

                    }
                });
            } else {
                viewHolder.ll_lower.setSelected(true);
            }
            viewHolder.textView.setText(str);
            // In modes other than browse, the activity is cast to V6SelectContactActivity, so this
            // adapter must be hosted by it there.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Browse mode (-1) is only used under V6OrganizeActivity. It opens the child
                    // level with a path length one deeper.
                    if (editType == -1) {
                        ((V6OrganizeActivity) mContex).nextFragment(curBean.deptId, curBean.name,curBean.pathLength + 1);
                        return;
                    }

                    // An empty department can only be opened, never checked.
                    if (curBean.memberCount == 0) {
                        ((V6SelectContactActivity) mContex).nextFragment(curBean.deptId, curBean.name,curBean.pathLength + 1);
                        return;
                    }
                    // Tapping a checked department unchecks it instead of opening it. An unchecked
                    // department is opened.
                    if (curBean.isChecked) {
                        revertChoose(curBean);
                    } else {
                        ((V6SelectContactActivity) mContex).nextFragment(curBean.deptId, curBean.name,curBean.pathLength + 1);
                    }
                }
            });
        } else if (bean instanceof Contact) {
            final Contact curBean = (Contact) bean;
            // Only the header layout has section. Its text is the contact's letter, or the full
            // name when the letter is empty or "#".
            if (viewHolder.section != null) {
                String zimu = curBean.getZimu();
                if (TextUtils.isEmpty(zimu) || zimu.equals("#")) {
                    zimu = curBean.getName();
                }
                viewHolder.section.setText(zimu);
            }
            // Only the row layout has name, so this whole block is skipped for header positions.
            if (viewHolder.name != null) {
                viewHolder.name.setText(curBean.getName());

                // memberType "1" shows the tv_manager label. Any other value hides it, which also
                // resets recycled rows.
                if ("1".equals(curBean.memberType)) {
                    viewHolder.tv_manager.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_manager.setVisibility(View.GONE);
                }

                // The avatar URL is the query prefix plus the person id. The signature from
                // GlideCacheRefreshTime is part of the cache key, so changing it makes Glide fetch
                // the image again despite DiskCacheStrategy.ALL.
                if (viewHolder.headimg != null && !TextUtils.isEmpty(curBean.getPersonId())) {
                    Glide.with(mContex)
                            .load(HttpActions.QUERYHEADBYID + curBean.getPersonId())
                            .asBitmap()
                            .error(R.drawable.ico_user_default_small)
                            .placeholder(R.drawable.ico_user_default_small)
                            .signature(GlideCacheRefreshTime.getSignature())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.headimg);
                } else if (viewHolder.headimg != null) {
                    // Clearing cancels any pending load on this recycled ImageView. Without it, a
                    // previous person's avatar could arrive and replace the default image.
                    Glide.clear(viewHolder.headimg);
                    viewHolder.headimg.setImageResource(R.drawable.ico_user_default_small);
                }


                // Browse mode opens the person's info screen. Share mode (2) shares to this
                // contact. Any other mode toggles the selection.
                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editType == -1) {
                            ClassUserInfoActivity.enterIn(mContex, curBean, null);
                        } else if (editType == 2) {
                            // Both share branches attach the same end listener and differ only in
                            // which dialog is shown.
                            if (resourcesBean == null) {
                                final ShareUtils shareUtils = ShareUtils.getInstance(mContex, fileUri, curBean, EyuApplication.I.getJyUser());
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        // On success, the chat with this contact opens and
                                        // "share_success" is posted on EventBus. On failure, a
                                        // toast is shown.
                                        if (isSucess) {
                                            ChatActivity.jumpToChat(mContex, curBean);
                                            EventBus.getDefault().post("share_success");
                                        } else {
                                            ToastUtil.showToast(mContex, "分享失败，请稍后再试");
                                        }
                                    }
                                });
                                shareUtils.showShareDialog();
                            } else {
                                final ShareUtils shareUtils = ShareUtils.getInstance(mContex, fileUri, curBean, EyuApplication.I.getJyUser());
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        if (isSucess) {
                                            ChatActivity.jumpToChat(mContex, curBean);
                                            EventBus.getDefault().post("share_success");
                                        } else {
                                            ToastUtil.showToast(mContex, "分享失败，请稍后再试");
                                        }
                                    }
                                });
                                shareUtils.showResourceShareDialog(resourcesBean);

                            }
                        } else {
                            // Contacts flagged unSelected cannot be toggled in this mode.
                            if (!curBean.unSelected) {
                                revertChoose(curBean);
                            }
                        }
                    }
                });

                // An unSelected contact gets the fixed unselectable drawable. Any other contact
                // gets the selector drawable, with its selected state taken from isChecked.
                if (editType == 1) {
                    viewHolder.iv_cb.setVisibility(View.VISIBLE);
                    if (curBean.unSelected) {
                        viewHolder.iv_cb.setImageResource(R.drawable.archives_range_select_class3);
                    } else {
                        viewHolder.iv_cb.setImageResource(R.drawable.radio_notify_selector);
                        viewHolder.iv_cb.setSelected(curBean.isChecked);
                    }
                }
            }
        }


        return convertView;
    }

    /**
     * Flips isChecked first, then adds the contact to or removes it from the shared manager to
     * match the new state. The event then lets listeners redraw their check marks.
     */
    private void revertChoose(Contact item) {
        item.isChecked = !item.isChecked;

        if (item.isChecked) {
            chooseManager.add(item);
        } else {
            chooseManager.remove(item);
        }
        EventBus.getDefault().post("classInfo_choose_change");
    }

    /**
     * Works the same way as the contact version, but uses the manager's department add and remove
     * methods.
     */
    private void revertChoose(DeptBean item) {
        item.isChecked = !item.isChecked;
        if (item.isChecked) {
            chooseManager.addDept(item);
        } else {
            chooseManager.removeDept(item);
        }
        EventBus.getDefault().post("classInfo_choose_change");
    }


    /**
     * Returns true only when deptType equals "2".
     */
    public boolean isClass(OrganizeBean.DeptBean bean) {
        return "2".equals(bean.deptType);
    }

    /**
     * Sets isChecked on every Contact, OrganizeBean.DeptBean and ClassList.ClassInfolist in the
     * list. Entries of any other type are left as they are.
     */
    private void setAll(boolean isChecked) {
        for (Object o : deptBeens) {
            if (o instanceof Contact) {
                ((Contact) o).isChecked = isChecked;
                continue;
            }

            if (o instanceof OrganizeBean.DeptBean) {
                ((OrganizeBean.DeptBean) o).isChecked = isChecked;
                continue;
            }

            if (o instanceof ClassList.ClassInfolist) {
                ((ClassList.ClassInfolist) o).isChecked = isChecked;
                continue;
            }
        }
    }


    /**
     * One holder class serves all three layouts. Each view fills only the fields its layout has.
     */
    class ViewHolder {
        View ll;

        TextView textView;
        TextView section;

        RoundedImageView headimg;
        TextView name;
        ImageView iv_cb;
        View tv_manager;

        View ll_lower;
        View root;
    }
}
