/*
 * Horizontal strip of tabs in which the last tab is the current one and earlier tabs are
 * clickable. setData replaces the contents of the shared data list in place and notifies the
 * adapter. MyAdapter reads that same list, and clicks on earlier tabs report their position to
 * OnTabClick. Registered observers scroll to the end 500 ms after later changes once more than
 * three tabs exist.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;

public class OrganziTabView extends RecyclerView {
    ArrayList<TabBean> data = new ArrayList<>();
    OnTabClick onTabClick;
    Context context;

    /**
     * This is the only constructor, so the view needs an AttributeSet, as when inflated from a
     * layout.
     */
    public OrganziTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        // The adapter gets the data list itself, which is why setData mutates data rather than
        // reassigning it.
        setAdapter(new MyAdapter(data));
    }

    public void setOnTabClick(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    /**
     * temp must not be null: data is cleared first, and addAll on null would then throw.
     */
    public void setData(ArrayList<TabBean> temp) {
        data.clear();
        data.addAll(temp);
        getAdapter().notifyDataSetChanged();
        // Registration follows notifyDataSetChanged, so this observer reacts only to later
        // notifications, not this one. Each call adds another observer.
        getAdapter().registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With 5 tabs this scrolls to position 4; with 3 or fewer, nothing
                        // scrolls.
                        if(data.size()>3) {
                            scrollToPosition(data.size() - 1);
                        }
                    }
                }, 500);

            }
        });
    }

    /**
     * Set by the two-argument setData. When true, the current tab is colored grey and earlier tabs
     * blue; otherwise no color is set.
     */
    boolean from;

    public void setData(ArrayList<TabBean> temp, boolean from) {
        data.clear();
        data.addAll(temp);
        this.from = from;
        getAdapter().notifyDataSetChanged();
        getAdapter().registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(data.size()>3) {
                            scrollToPosition(data.size() - 1);
                        }
                    }
                }, 500);

            }
        });
    }

    public interface OnTabClick {
        void onClick(int position, View v);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ArrayList<TabBean> datas;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public ImageView imageView;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.tv);
                imageView = (ImageView) view.findViewById(R.id.iv_right);
            }
        }


        public MyAdapter(ArrayList<TabBean> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View textView = LayoutInflater.
                    from(getContext()).inflate(R.layout.orgnize_textview, null);
            ViewHolder vh = new ViewHolder(textView);

            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The last position is the current tab: it is disabled, has no arrow image, and gets
            // an empty listener so a listener left from an earlier bind of this holder cannot
            // fire.
            if (position == data.size() - 1) {
                viewHolder.mTextView.setEnabled(false);
                viewHolder.mTextView.setText(data.get(position).name);
                viewHolder.imageView.setVisibility(GONE);
                viewHolder.mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当前层级不响应点击
                    }
                });
                if (from) {
                    viewHolder.mTextView.setTextColor(0xffcacaca);
                }
            } else {
                viewHolder.mTextView.setEnabled(true);
                viewHolder.mTextView.setText(data.get(position).name);
                viewHolder.imageView.setVisibility(VISIBLE);
                // The position is stored as a tag at bind time and read back on click, so the
                // callback receives the index this holder was last bound to.
                viewHolder.mTextView.setTag(position);
                viewHolder.mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTabClick != null) {
                            onTabClick.onClick((Integer) v.getTag(), v);
                        }
                    }
                });
                // When from is false no color is set here, so the text keeps the color from an
                // earlier bind or the layout.
                if (from) {
                    viewHolder.mTextView.setTextColor(0xff4991e1);
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
