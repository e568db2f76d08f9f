/*
 * RecyclerView adapter for a row of numbered page buttons. It holds no item list: the count comes
 * only from size, and position p is labelled p+1. The item at curIndex gets the pressed background
 * and colour, and a click reports its position to OnItemClickListener. Each setter calls
 * notifyDataSetChanged, so every visible holder is rebound and the highlight moves without
 * tracking the old item.
 */
package com.cylalix.eschoolbag.mobclass.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the list stays empty until setSize is called.
     */
    private int size;
    private String curColor = "#4a6345";
    /**
     * Defaults to 0, so the first page is highlighted. A value outside 0..size-1 leaves no item
     * highlighted.
     */
    private int curIndex;

    public ControlAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setCurColor(String curColor) {
        this.curColor = curColor;
        notifyDataSetChanged();
    }

    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_control_pages, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever size shrinks or grows.
        return position;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public ViewHolder(View convertView) {
            super(convertView);

            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

            // The cast requires tv_title to sit inside a LinearLayout in item_control_pages;
            // otherwise holder creation throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            // setData sets width and height again on every bind, using ViewUtil.x instead of
            // ViewUtil.y, so these constructor values only last until the first bind.
            layoutParams.width = ViewUtil.y(mContext, 68);
            layoutParams.height = ViewUtil.y(mContext, 68);
            int margin = ViewUtil.x(mContext, 16);
            layoutParams.setMargins(margin, margin, margin, margin);
            tvTitle.setLayoutParams(layoutParams);

            // setData never changes the text size, so it is set once per holder.
            tvTitle.setTextSize(ViewUtil.font(mContext, 24));
        }

        public void setData(final int position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.width = ViewUtil.x(mContext, 68);
            layoutParams.height = ViewUtil.x(mContext, 68);
            int margin = ViewUtil.x(mContext, 16);
            layoutParams.setMargins(margin, margin, margin, margin);
            tvTitle.setLayoutParams(layoutParams);

            // For example, position 0 shows "1" and position 4 shows "5".
            tvTitle.setText((position + 1) + "");
            if (position == curIndex) {
                tvTitle.setBackgroundResource(R.drawable.drawable_board_page_item_press);
                tvTitle.setTextColor(Color.parseColor("#E6E6E7"));
                tvTitle.requestFocus();
                tvTitle.setFocusable(true);
            } else {
                // Holders are reused, so the normal background and colour must be restored here.
                // Without this branch, a recycled holder would keep the pressed look of a previous
                // current page.
                tvTitle.setBackgroundResource(R.drawable.drawable_board_page_item_normal);
                tvTitle.setTextColor(Color.parseColor("#718185"));
            }
            // A new listener is attached on each bind so that it captures this bind's position
            // instead of the position the holder first showed. If no listener is set, the click is
            // ignored.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
