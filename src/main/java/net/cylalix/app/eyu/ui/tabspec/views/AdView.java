/*
 * Shows a swipeable banner of AdBean pages. setData copies the given list into the ads field and
 * tells the adapter. The adapter builds a page for each entry on demand: an image filling the
 * page, loaded from imageUrl or from the built-in drawable when that is empty, with a title strip
 * along the bottom. Because getItemPosition answers POSITION_NONE, each notifyDataSetChanged makes
 * the pager drop and rebuild all its pages.
 */
package net.cylalix.app.eyu.ui.tabspec.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.tabspec.AdBean;

/**
 * The work tab's banner: one page per picture (its image and title); a tap on one with a link opens
 * the link in the browser. An empty AdBean shows the app's own picture.
 */
public class AdView extends ViewPager {
    /**
     * The adapter's only source. setData clears and refills it and never replaces it, so the
     * adapter, which closes over this list, always reads the current entries.
     */
    private final ArrayList<AdBean> ads = new ArrayList<>();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so the identity
                // check with == is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Final so that this page's click listener keeps this page's own bean after other
                // pages are built.
                final AdBean ad = ads.get(position);
                FrameLayout page = new FrameLayout(getContext());
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (TextUtils.isEmpty(ad.imageUrl)) {
                    image.setImageResource(R.drawable.ico_launch_jiaxiaobang);
                } else {
                    Glide.with(getContext()).load(ad.imageUrl).into(image);
                }
                // -1 is MATCH_PARENT for both sides; the title below uses -2 (WRAP_CONTENT) for
                // its height, pinned to the bottom edge.
                page.addView(image, new FrameLayout.LayoutParams(-1, -1));
                TextView title = new TextView(getContext());
                title.setText(ad.title);
                title.setTextColor(0xFFFFFFFF);
                title.setBackgroundColor(0x80000000);
                title.setPadding(16, 8, 16, 8);
                page.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
                // An empty title hides the strip, so a picture-only ad shows no dark bar.
                title.setVisibility(TextUtils.isEmpty(ad.title) ? GONE : VISIBLE);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A page without a link still takes the tap but does nothing.
                        if (!TextUtils.isEmpty(ad.linkUrl)) {
                            getContext().startActivity(new Intent(getContext(), X5BrowserActivity.class)
                                    .putExtra("url", ad.linkUrl).putExtra("title", ad.title).putExtra("showTitle", true));
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Forces every existing page to be destroyed and built again on a data change;
                // without it a new list could leave old pages on screen.
                return PagerAdapter.POSITION_NONE;
            }
        });
    }

    /**
     * data must not be null, since addAll throws on null. For example, a list of 3 beans gives
     * getCount 3 and three newly built pages.
     */
    public void setData(ArrayList<AdBean> data) {
        ads.clear();
        ads.addAll(data);
        getAdapter().notifyDataSetChanged();
    }
}
