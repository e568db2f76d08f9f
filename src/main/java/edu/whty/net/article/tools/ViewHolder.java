/*
 * Caches a row's child views by id, looking each one up with findViewById only on its first
 * request. It stores itself as the row view's tag, so a recycled row returns the same holder.
 */
package edu.whty.net.article.tools;

import android.util.SparseArray;
import android.view.View;

/** The views of one list row, found once by id. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /**
     * Unchecked cast: asking for the wrong view type fails at the caller with a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public static ViewHolder get(View convertView) {
        // Any tag that is not a ViewHolder is replaced by a new holder.
        return convertView.getTag() instanceof ViewHolder ? (ViewHolder) convertView.getTag() : new ViewHolder(convertView);
    }
}
