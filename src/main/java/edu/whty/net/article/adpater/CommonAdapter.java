package edu.whty.net.article.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import edu.whty.net.article.tools.ViewHolder;

/**
 * A list or grid adapter of one row layout: subclasses fill each row's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    private int layoutId;

    public void initAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        fillData(holder, position);
        return holder.getConvertView();
    }

    protected abstract void fillData(ViewHolder holder, int position);
}
