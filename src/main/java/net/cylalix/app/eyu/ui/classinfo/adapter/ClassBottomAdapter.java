/*
 * Shows the entries currently chosen in the class-choose flow (contacts, departments and classes)
 * as rows, and removes an entry when its row is tapped. convert picks the icon and the label from
 * the item's runtime type. A tap clears the item's own chosen flag, removes it from the shared
 * ClassChooseManager singleton, calls the optional OnItemRemove callback and then posts
 * "classInfo_choose_change" on EventBus, so other screens can re-read the choice.
 */
package net.cylalix.app.eyu.ui.classinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.ui.app.beans.DeptBean;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.utils.HttpActions;

public class ClassBottomAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public ClassBottomAdapter(List<Object> datas) {
        super(R.layout.choose_pop_share_view_item, datas);
        this.datas = datas;
    }

    /**
     * The same singleton that FragmentPosAdapter fills, so a removal here also drops the class
     * from its selection.
     */
    ClassChooseManager manager = ClassChooseManager.getInstance();
    List<Object> datas;
    BaseAdapter baseAdapter;
    RecyclerView.Adapter mainAdapter;

    @Override
    protected void convert(BaseViewHolder helper, final Object entity) {
        // Stays empty only if a branch below yields no name; setText then shows a blank label.
        String name = "";
        if (entity instanceof Contact) {
            name = ((Contact) entity).getName();
            helper.setGone(R.id.iv_group, false);
            helper.setVisible(R.id.iv_contact, true);
            Glide.with(mContext)
                    .load(HttpActions.QUERYHEADBYID + ((Contact) entity).getPersonId())
                    .asBitmap()
                    .placeholder(R.drawable.ico_user_default)
                    .error(R.drawable.ico_user_default)
                    .into(((ImageView) helper.getView(R.id.iv_contact)));
        } else if (entity instanceof DeptBean) {
            helper.setVisible(R.id.iv_group, true);
            helper.setGone(R.id.iv_contact, false);
            DeptBean deptBean = (DeptBean) entity;
            name = deptBean.name;
        } else {
            // Any item that is neither a Contact nor a DeptBean is cast to ClassEntity here.
            helper.setVisible(R.id.iv_group, true);
            helper.setGone(R.id.iv_contact, false);
            ClassEntity classEntity = (ClassEntity) entity;
            // selectedType 0 shows only the sub-name; otherwise the two names are joined with no
            // separator, e.g. "Grade 7" and "Class 3" give "Grade 7Class 3".
            if (classEntity.selectedType == 0) {
                name = ((ClassEntity) entity).classSubName;
            } else {
                name = classEntity.getClassName() + classEntity.classSubName;
            }
        }
        helper.setText(R.id.text_name, name);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each kind has its own flag and manager method; departments go through removeDept
                // rather than remove.
                if (entity instanceof Contact) {
                    ((Contact) entity).isChecked = false;
                    manager.remove(((Contact) entity));
                } else if (entity instanceof ClassEntity) {
                    ((ClassEntity) entity).isChoose = false;
                    manager.remove(((ClassEntity) entity));
                } else if (entity instanceof DeptBean) {
                    ((DeptBean) entity).isChecked = false;
                    manager.removeDept(((DeptBean) entity));
                }
                // Runs after the manager update, so the listener already sees the reduced
                // selection.
                if (onItemRemove != null) {
                    onItemRemove.onRemove(entity);
                }
                // Posted for every tap, even when no callback is set.
                EventBus.getDefault().post("classInfo_choose_change");
            }
        });
    }

    OnItemRemove onItemRemove;

    public void setOnItemRemove(OnItemRemove onItemRemove) {
        this.onItemRemove = onItemRemove;
    }

    /**
     * Receives the removed item as the Object that was bound to the row.
     */
    public interface OnItemRemove {
        void onRemove(Object datas);
    }


}
