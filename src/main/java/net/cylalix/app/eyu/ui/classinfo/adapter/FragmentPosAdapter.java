/*
 * Lists ClassEntity entries for ClassInfoChooseActivity and lets the user either drill into an
 * entry or mark it as chosen. The activity's getChooseType decides the mode: 0 only browses, 1
 * shows a choose marker. A row tap asks the activity's main fragment to show the next level, level
 * 1 or 2 by the entry's selectedType. In mode 1, tapping a row that is already chosen clears the
 * choice instead. The tv_click view always toggles the choice through revertChoose, which keeps
 * the ClassChooseManager singleton in step, redraws the row and posts "classInfo_choose_change".
 */
package net.cylalix.app.eyu.ui.classinfo.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.classinfo.ClassInfoChooseActivity;

public class FragmentPosAdapter extends BaseQuickAdapter<ClassEntity, BaseViewHolder> {

    ClassInfoChooseActivity activity;
    ClassChooseManager manager;

    public FragmentPosAdapter(Activity activity, int layoutResId, @Nullable List<ClassEntity> data) {
        super(layoutResId, data);
        // The Activity passed in must be a ClassInfoChooseActivity, or this cast throws.
        this.activity = (ClassInfoChooseActivity) activity;
        manager = ClassChooseManager.getInstance();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassEntity item) {
        helper.setText(R.id.tv_name, item.classSubName);
        // In browse mode the marker is hidden and ll_lower is always drawn as selected. In mode 1
        // the marker and ll_lower are drawn in opposite states.
        if (activity.getChooseType() == 0) {
            helper.getView(R.id.iv_choose).setVisibility(View.GONE);
            helper.getView(R.id.ll_lower).setSelected(true);
        } else {
            helper.getView(R.id.iv_choose).setSelected(item.isChoose);
            helper.getView(R.id.ll_lower).setSelected(!item.isChoose);
            helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
        }
        helper.setVisible(R.id.iv_group, true);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen row in mode 1 is not opened, so a tap on it undoes the choice.
                if (activity.getChooseType() == 1 && item.isChoose) {
                    revertChoose(helper, item);
                    return;
                }

                // selectedType 0 opens level 1; any other value opens level 2.
                if (item.selectedType == 0) {
                    activity.getMainFragment().showNext(1, item);
                } else {
                    activity.getMainFragment().showNext(2, item);
                }
            }
        });
        helper.getView(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revertChoose(helper, item);
            }
        });
    }

    /**
     * Flips isChoose and mirrors it in the manager. For example, false becomes true and the item
     * is added; a second call removes it again.
     */
    private void revertChoose(BaseViewHolder helper, ClassEntity item) {
        item.isChoose = !item.isChoose;
        if (item.isChoose) {
            manager.add(item);
        } else {
            manager.remove(item);
        }
        // Redraws only this row, so the marker and ll_lower show the new state.
        notifyItemChanged(helper.getAdapterPosition());
        EventBus.getDefault().post("classInfo_choose_change");
    }
}
