/*
 * A BaseAdapter whose rows all come from one layout. initAdapter supplies the context, layout and
 * list; getView inflates a row only when no recycled one is given; subclasses fill the row through
 * the ViewHolder kept on it.
 */
package edu.whty.net.article.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import edu.whty.net.article.tools.ViewHolder;

/** A list adapter of one row layout; subclasses fill each row (fillData). */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    private int layoutId;

    /**
     * Must run before the list asks for views, because getView needs context and layoutId; the
     * list itself is kept, so later changes to it show after notifyDataSetChanged.
     */
    public void initAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = data;
    }

    protected abstract void fillData(ViewHolder holder, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before any data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is given only for layout params, and false keeps the row from being
            // attached here.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        fillData(ViewHolder.get(convertView), position);
        return convertView;
    }
}
