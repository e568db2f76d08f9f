package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A list row's view holder: the row inflated once from its layout and its child views looked up once. */
public class SimpleViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private SimpleViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(layoutId, this);
    }

    /** The holder of convertView when it was inflated from layoutId, else a new row. */
    public static SimpleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        Object holder = convertView == null ? null : convertView.getTag(layoutId);
        return holder instanceof SimpleViewHolder ? (SimpleViewHolder) holder : new SimpleViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
