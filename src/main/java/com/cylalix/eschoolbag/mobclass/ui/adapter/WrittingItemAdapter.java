/*
 * Lists a class's students and tracks two sets of student ids: those who handed in, filled by
 * setSubmitData or addSubmitData, and those the user picked. getView draws each row from these
 * sets. A tap on a submitted row toggles its id in the selected set and reports the new count to
 * the OnWrittingGetListener. Every method that changes state calls notifyDataSetChanged, so rows
 * are redrawn from the current sets. Both sets are keyed by student id and setData does not clear
 * them, so marks and picks carry over to a new list whose ids repeat.
 */
package com.cylalix.eschoolbag.mobclass.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The class's students for one question: those who handed in are marked (while the marks are
 * visible) and can be selected to show their writing.
 */
public class WrittingItemAdapter extends BaseAdapter {
    private final Context context;
    private List<ClassHeartBeatStudentBean> data = new ArrayList<>();
    /**
     * Ordered sets: duplicate ids from repeated addSubmitData calls collapse to one, and
     * getSelectData returns ids in the order they were picked.
     */
    private final Set<String> submitted = new LinkedHashSet<>();
    private final Set<String> selected = new LinkedHashSet<>();
    /**
     * When false, the submitted marks are hidden but submitted rows stay clickable, since the
     * click listener checks only isSubmitted.
     */
    private boolean visible = true;
    private OnWrittingGetListener listener;

    public WrittingItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassHeartBeatStudentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces the submitted set instead of adding to it; a null list leaves it empty.
     */
    public void setSubmitData(List<String> ids) {
        submitted.clear();
        addSubmitData(ids);
    }

    public void addSubmitData(List<String> ids) {
        if (ids != null) {
            submitted.addAll(ids);
        }
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * Reports 0 to the listener so its count display matches the emptied selection.
     */
    public void clearSelect() {
        selected.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelect(0);
        }
    }

    /**
     * Returns a copy, so the caller can change it without touching the adapter's selection.
     */
    public List<String> getSelectData() {
        return new ArrayList<>(selected);
    }

    public void setOnWrittingGetListener(OnWrittingGetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_writting_student, parent, false);
        }
        final String id = data.get(position).getStudentId();
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(data.get(position).getStudentName());
        boolean isSubmitted = submitted.contains(id);
        convertView.findViewById(R.id.view_submitted).setVisibility(visible && isSubmitted ? View.VISIBLE : View.INVISIBLE);
        tvName.setTextColor(selected.contains(id) ? Color.parseColor("#4a6345") : Color.parseColor("#333333"));
        convertView.setSelected(selected.contains(id));
        // Rows not handed in get a null listener, which clears any listener a recycled convertView
        // kept from a submitted row.
        convertView.setOnClickListener(!isSubmitted ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was absent, so one tap selects the row and the
                // next tap deselects it.
                if (!selected.remove(id)) {
                    selected.add(id);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(selected.size());
                }
            }
        });
        return convertView;
    }

    public interface OnWrittingGetListener {
        void onSelect(int count);
    }
}
