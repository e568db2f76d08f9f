/*
 * Grid adapter over a picture-path list held by reference. Each path gets a cell whose delete mark
 * reports its position to OnDelListener. While fewer than MAX paths exist, one extra cell shows
 * the add icon. The adapter never removes paths itself: the caller edits the list and then calls
 * setData or notifyDataSetChanged.
 */
package com.cylalix.eschoolbag.mobclass.ui.vote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylalix.eschoolbag.mobclass.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures chosen for a vote, each with a delete mark, and an "add" cell (an empty path)
 * while fewer than 9 are chosen.
 */
public class VoteImageAdapter extends BaseAdapter {
    private static final int MAX = 9;
    private final Context context;
    private ArrayList<String> data;
    private OnDelListener listener;

    public VoteImageAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnDelListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 4 paths the count is 5, the last cell being the add cell; with 9 it stays 9 and no
        // add cell appears.
        return data.size() < MAX ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell maps to an empty string, so a caller can tell it from a picture by checking
        // for an empty path.
        return position < data.size() ? data.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_image, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.iv_image);
        View del = convertView.findViewById(R.id.iv_del);
        if (position < data.size()) {
            Glide.with(context).load(new File(data.get(position))).into(image);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the adapter position, which equals the index into data because
                        // the picture cells come first.
                        listener.onDel(position);
                    }
                }
            });
        } else {
            image.setImageResource(R.drawable.ic_vote_add);
            // GONE rather than hidden, so a recycled picture cell does not keep its delete mark on
            // the add cell.
            del.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface OnDelListener {
        void onDel(int position);
    }
}
