/*
 * Adapter for a video picker grid whose first cell is a fixed record cell, followed by the
 * ImageItems added through addAll. getItem shifts positions by one to skip that cell. getView
 * draws each video's title, its mm:ss length and a check box. A box click goes to the
 * OnItemCheckListener, and then the grid redraws, reading each box's state from
 * VideoUtils.sImageItems.
 */
package net.cylalix.app.eyu.ui.loacl.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImageItem;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoUtils;

/**
 * Grid of the phone's videos after the record cell (position 0, no item): title, length and a check
 * box; ticking one tells the listener, which keeps the selection (VideoUtils.sImageItems).
 */
public class VideoChooseAdatper extends BaseAdapter {
    public interface OnItemCheckListener {
        void onCheck(int position, ImageItem videoItem);
    }

    private final Context context;
    private final List<ImageItem> items = new ArrayList<>();
    private OnItemCheckListener listener;

    public VideoChooseAdatper(Context context, ImageLoader imageLoader, List<Map<String, Object>> mapList) {
        this.context = context;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to what is already there; nothing is cleared first.
     */
    public void addAll(ArrayList<ImageItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of items, for the record cell at position 0.
        return items.size() + 1;
    }

    @Override
    public ImageItem getItem(int position) {
        // Position 3 reads items index 2.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, parent, false);
        }
        final ImageItem item = getItem(position);
        convertView.findViewById(R.id.cb_video).setVisibility(item == null ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_video_title)).setText(item == null ? "录像" : item.getTitle());
        // The record cell shows no length and needs no check box wiring, so it returns early.
        if (item == null) {
            ((TextView) convertView.findViewById(R.id.tv_video_duration)).setText("");
            return convertView;
        }
        // Duration is in ms: 125000 ms gives 125 s and shows 02:05. Minutes do not roll over into
        // hours, so 3700 s shows 61:40.
        int seconds = item.getDuration() / 1000;
        ((TextView) convertView.findViewById(R.id.tv_video_duration))
                .setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_video);
        // Clearing any old listener before setChecked keeps a recycled view from firing it while
        // its state is reset.
        check.setOnCheckedChangeListener(null);
        // contains uses equals, which ImageItem does not override, so an item counts as selected
        // only if the same instance is in the list.
        check.setChecked(VideoUtils.sImageItems.contains(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheck(position, item);
                }
                // The redraw makes each box show what sImageItems now holds, whatever the listener
                // did with the click.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
