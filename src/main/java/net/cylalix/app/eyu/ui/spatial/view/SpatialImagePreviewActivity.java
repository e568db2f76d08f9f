/*
 * Shows a swipeable full-screen gallery of image URLs, one SpatialImagePreviewFragment per page.
 * Callers start it through a launch overload, which packs into the intent the URL list and start
 * index, plus either default drawable ids or the on-screen bounds of the source view. onCreate
 * binds the views, then initData reads the extras, initUI sets up the page counter, and
 * initViewPager builds the adapter and jumps to the start page. mIndex follows the selected page,
 * so setBackgroundColor and getOrginPos act on the image being shown. The inner adapter keeps a
 * position-to-fragment map so the activity can reach live pages.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.app.eyu.widget.photoview.HackyViewPager;

public class SpatialImagePreviewActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleActionBar titleBar;

	@BindView(R.id.viewpager)
	HackyViewPager mViewPager;

	private ArrayList<String> mUrlList = new ArrayList<String>();
	private ArrayList<Integer> defaultPic = new ArrayList<>();

	private int mIndex;

	/**
	 * Window x,y of the source view's top-left corner; only the four-argument launch supplies it,
	 * otherwise it is null.
	 */
	int[] location;

	/**
	 * Width and height of that same source view, from the same launch.
	 */
	int[] rec;
	/**
	 * Static, so every instance shares it; initData clears it and sets it only when rec arrived
	 * with a nonzero width and height.
	 */
	public static boolean reBack = false;
	ImmersionBar immersionBar;

	/**
	 * context must be an Activity, because it is cast to apply the fade transition after
	 * startActivity.
	 */
	public static void launch(Context context, ArrayList<String> list, int index) {
		Intent intent = new Intent(context, SpatialImagePreviewActivity.class);
		intent.putStringArrayListExtra("UrlList", list);
		intent.putExtra("Index", index);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Each defaultPic entry pairs with the URL at the same position, because the adapter calls
	 * defaultPic.get(position) whenever the list is non-empty. It therefore needs at least as many
	 * entries as URLs.
	 */
	public static void launch(Context context, ArrayList<String> list, ArrayList<Integer> defaultPic, int index) {
		Intent intent = new Intent(context, SpatialImagePreviewActivity.class);
		intent.putStringArrayListExtra("UrlList", list);
		intent.putExtra("Index", index);
		intent.putExtra("default", defaultPic);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Records parentLayout's window position and size so getOrginPos can later map each image back
	 * to its cell inside that view.
	 */
	public static void launch(Context context, ArrayList<String> list, int index, View parentLayout) {
		Intent intent = new Intent(context, SpatialImagePreviewActivity.class);
		int[] location = new int[2];
		// 获取控件在窗口中的x,y坐标
		parentLayout.getLocationInWindow(location);
		int[] rec = new int[2];
		rec[0] = parentLayout.getWidth();
		rec[1] = parentLayout.getHeight();

		intent.putStringArrayListExtra("UrlList", list);
		intent.putExtra("Index", index);
		intent.putExtra("location", location);
		intent.putExtra("rec", rec);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spatial_image_preview_activity);
		ButterKnife.bind(this);
		immersionBar = ImmersionBar.with(this);
		immersionBar.init();
		initData();
		initUI();
		initViewPager();
		
		UmengEvent.addDiscoverEvent(this, "action_discover_forcus_album_browe_image");
	}

	private void initData() {
		Intent intent = getIntent();
		// Cleared first so that a value left by an earlier instance does not carry over.
		reBack = false;
		if (intent != null) {
			mUrlList = intent.getStringArrayListExtra("UrlList");
			mIndex = intent.getIntExtra("Index", 0);
			location = intent.getIntArrayExtra("location");
			defaultPic = intent.getIntegerArrayListExtra("default");
			rec = intent.getIntArrayExtra("rec");
			// A zero width or height, such as from a view not yet laid out, leaves reBack false.
			if (rec != null && rec[0] != 0 && rec[1] != 0) {
				reBack = true;
			}
		}
	}

	private void initUI() {
		titleBar.setTvBackVisible(View.INVISIBLE);
		titleBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {

			@Override
			public void doNext(View v) {
				finish();
			}
		});

		setTitleView(mIndex);
	}

	/**
	 * The listener keeps mIndex and the title in step with swipes. setCurrentItem runs after
	 * setAdapter so the pager has pages to jump to.
	 */
	private void initViewPager() {
		mViewPager.setAdapter(new PhotoViewAdapter(getSupportFragmentManager(), mUrlList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentIndex(position);
				mIndex = position;
				setTitleView(mIndex);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mViewPager.setCurrentItem(mIndex);
		mViewPager.setCurrentIndex(mIndex);
		mViewPager.setPagerCount(mUrlList.size());
	}

	/**
	 * Example: position 1 of 5 URLs shows "2/5", while a single URL hides the bar.
	 */
	private void setTitleView(int position) {
		if (mUrlList.size() == 1) {
			titleBar.setVisibility(View.GONE);
			titleBar.setTitle("");
		} else {
			titleBar.setVisibility(View.VISIBLE);
			titleBar.setTitle(String.format("%1$s/%2$s", (position + 1), mUrlList.size()));
		}

	}

	/**
	 * Colors both the activity container and the current page's fragment. getFragment returns null
	 * for a position with no entry in the adapter's map, hence the check.
	 */
	public void setBackgroundColor(int color) {
		findViewById(R.id.fl_content).setBackgroundColor(color);

		if(((PhotoViewAdapter) mViewPager.getAdapter()).getFragment(mIndex)!=null){
			((PhotoViewAdapter) mViewPager.getAdapter()).getFragment(mIndex).setBackgroundColor(color);
		}
	}

	/**
	 * Returns the window point the current image came from, treating the source view as a grid:
	 * one image is centered, two sit side by side, and three or more fill three columns. It reads
	 * location and rec, which only the four-argument launch supplies. Example: with two images at
	 * index 1, x = left + 2*width/4, the view's center line.
	 */
	public float[] getOrginPos() {
		float[] orgin = new float[2];
		if (mUrlList.size() == 1) {
			orgin[0] = location[0] + rec[0] / 2f;
			orgin[1] = location[1] + rec[1] / 2f;
		} else if (mUrlList.size() == 2) {
			orgin[0] = location[0] + (float) (mIndex + 1) * rec[0] / 4f;
			orgin[1] = location[1] + rec[1] / 2f;
		} else if (mUrlList.size() >= 3) {

			// Rounds up: 7 images give 7/3 = 2 with a remainder, so 3 rows.
			int rowCount = mUrlList.size() / 3;
			if (mUrlList.size() % 3 != 0) {
				rowCount++;
			}

			// 列数
			int l = mIndex % 3;
			// 行数
			int c = mIndex / 3;

			// Example: mIndex 4 gives l=1 and c=1, then c becomes 2. So x = left + 2*width/6 and y
			// = top + 3*height/(rowCount*2).
			if (l != 0) {
				c++;
			}

			orgin[0] = location[0] + (float) (l + 1) * rec[0] / 6f;
			orgin[1] = location[1] + (float) (c + 1) * rec[1] / (rowCount * 2f);
		}

		return orgin;
	}

	@Override
	protected void onDestroy() {
		// ImmersionBar is released before super.onDestroy tears the activity down.
		if(immersionBar!=null){
			immersionBar.destroy();
		}
		super.onDestroy();
		
	}
	/**
	 * Creates each page's fragment on demand. The map records the fragment made for a position
	 * until destroyItem removes it.
	 */
	class PhotoViewAdapter extends FragmentStatePagerAdapter {

		private Map<Integer, SpatialImagePreviewFragment> mPageReferenceMap = new HashMap<Integer, SpatialImagePreviewFragment>();

		private List<String> urlList;

		public PhotoViewAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			this.urlList = list;
		}

		@Override
		public Fragment getItem(int position) {

			SpatialImagePreviewFragment fragment;
			if (defaultPic != null && defaultPic.size() > 0) {
				fragment = (SpatialImagePreviewFragment) SpatialImagePreviewFragment.newInstance(urlList.get(position), defaultPic.get(position));
			} else {
				fragment = (SpatialImagePreviewFragment) SpatialImagePreviewFragment.newInstance(urlList.get(position));
			}

			mPageReferenceMap.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Dropping the entry keeps getFragment from handing out a destroyed page.
			mPageReferenceMap.remove(position);
		}

		public SpatialImagePreviewFragment getFragment(int key) {
			return mPageReferenceMap.get(key);
		}

		@Override
		public int getCount() {
			return urlList.size();
		}
	}

}
