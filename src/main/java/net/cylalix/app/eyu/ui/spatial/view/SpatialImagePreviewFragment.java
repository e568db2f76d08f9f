/*
 * Displays one image of the preview pager and offers save actions for it. newInstance stores the
 * URL and an optional drawable id as arguments. onViewCreated finds the views, then
 * onActivityCreated reads the arguments and picks a path: URLs ending in ".gif" load as animated
 * GIFs with plain click listeners, while others get a zoomable PhotoViewAttacher and load as
 * bitmaps or show the drawable. A tap closes the host activity. A long press, unless the drawable
 * is shown, opens an action sheet; the choice re-fetches the bitmap, writes a JPEG under
 * FileUtil.BASEPATH and then sends, saves or uploads it.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.MD5;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UIHelper;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.CostomPhtoViewAttacher;
import net.cylalix.app.eyu.widget.photoview.PhotoViewAttacher;

public class SpatialImagePreviewFragment extends Fragment {

	private ProgressBar mProgressBar;

	private ImageView mImageView;

	private PhotoViewAttacher mAttacher;

	private String filePath;

	private int defaultPic;

	/**
	 * Set once the drawable replaces the network image; it blocks the save sheet, since no URL
	 * image is on screen.
	 */
	boolean useDefault;

	private MediaScannerConnection msc = null;
	private View root;

	public static Fragment newInstance(String url) {
		SpatialImagePreviewFragment f = new SpatialImagePreviewFragment();

		Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	/**
	 * pic is a drawable resource id. The one-argument overload leaves it out, so initData reads 0.
	 */
	public static Fragment newInstance(String url, int pic) {
		SpatialImagePreviewFragment f = new SpatialImagePreviewFragment();

		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("defaultPic", pic);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.spatial_image_preview_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mImageView = (ImageView) view.findViewById(R.id.imgView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		root=view.findViewById(R.id.FrameLayout1);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are read and the UI built here, after onViewCreated has found the views that
		// initUI uses.
		initData();
		initUI();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager calls this when a page leaves view, and reset returns the image to unzoomed.
		// The hint can arrive before onViewCreated, hence the mImageView check. GIF pages have no
		// attacher.
		if (!isVisibleToUser && mImageView != null) {
			if (mAttacher != null) {
				mAttacher.reset();
			}

		}
	}

	private void initData() {
		Bundle bundle = getArguments();
		filePath = bundle.getString("url");
		defaultPic = bundle.getInt("defaultPic");
	}

	private void initUI() {
		// GIF pages skip the attacher, so they cannot be zoomed, and their tap finishes without
		// the fade transition.
		if (filePath.endsWith(".gif")) {
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			mImageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showSaveDialog(filePath);
					return true;
				}
			});
			loadImageByGlide();
		} else {

			// The attacher handles touches on mImageView, so tap and long press are registered on
			// it rather than on the view.
			mAttacher = new CostomPhtoViewAttacher(mImageView, getActivity());

			mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}

				}
			});

			mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!useDefault) {
						showSaveDialog(filePath);
					}
					return true;
				}
			});
			loadImageByImageLoader();
		}

	}

	private void loadImageByGlide() {
		mProgressBar.setVisibility(View.VISIBLE);
		// DiskCacheStrategy.SOURCE caches the original downloaded bytes, keeping every frame.
		// Returning false from both callbacks lets Glide still set the result, or its error
		// handling, on mImageView.
		Glide.with(getActivity()).load(filePath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GifDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
				mProgressBar.setVisibility(View.GONE);
				return false;
			}

			@Override
			public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				mProgressBar.setVisibility(View.GONE);
				return false;
			}
		}).into(mImageView);
	}

	/**
	 * 加载图片
	 */
	private void loadImageByImageLoader() {
		// The drawable is used only when the path has at most 4 characters and defaultPic is
		// positive. For example, an empty URL with an id shows the drawable, while any longer path
		// goes to Glide even if an id was passed.
		if (filePath.length() > 4 || defaultPic <= 0) {
			Glide.with(getActivity()).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					mProgressBar.setVisibility(View.GONE);
					// The progress bar is hidden first; the bitmap is then dropped if the host
					// activity is gone or finishing.
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					mImageView.setImageBitmap(resource);
					// 通知mAttacher更新图片
					mAttacher.update();
				}

				@Override
				public void onLoadStarted(Drawable placeholder) {
					super.onLoadStarted(placeholder);
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
					mProgressBar.setVisibility(View.GONE);
					// Only a toast reports the failure, and the image stays empty.
					Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			useDefault = true;
			mImageView.setImageResource(defaultPic);
		}
	}

	private void showSaveDialog(final String url) {
		// Order matters: morepopupwindows maps indexes 0, 1 and 2 to the contact, local and
		// netdisk ways.
		String[] items = { "发送给联系人", "保存到手机", "收藏"};
		ActionSheet.showCustomListDialog(getActivity(), items, new ActionSheet.OnActionSheetSelected() {

			@Override
			public void onClick(int whichButton) {
				morepopupwindows(whichButton, url);
			}
		});
	}

	/**
	 * 底部分享
	 * 
	 * @param whichButton
	 */
	private void morepopupwindows(int whichButton, String resInfo) {
		// Any other index does nothing.
		switch (whichButton) {
		case 0:
			savePicture(resInfo, "contact");
			break;
		case 1:
			savePicture(resInfo, "local");
			break;
		case 2:
			savePicture(resInfo, "netdisk");
			break;
		}
	}
	
	private void savePicture(final String url,final String way){
		// Fetches the bitmap again from filePath, which DiskCacheStrategy.ALL allows Glide to
		// serve from its disk cache. url only names the saved file, and both callers pass
		// filePath.
		Glide.with(getActivity()).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {

				// If the activity is gone, it returns before dismissing the dialog or writing
				// anything.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				UIHelper.dismissdialog();
				try {
					String take_photo_save_path = FileUtil.BASEPATH + "/";
					File filedir = new File(take_photo_save_path);

					if (!filedir.exists()) {
						filedir.mkdirs();
					}
					// The name is the MD5 of the URL, so saving the same URL again finds the
					// existing file and skips the write.
					String filename = MD5.getMD5String(url) + ".jpg";
					String photo_name_path = take_photo_save_path + filename;

					File locafile = new File(photo_name_path);
					// 判断photo_name_path是否存在
					boolean isFileExit = locafile.exists();
					if (!isFileExit) {
						FileOutputStream fos = new FileOutputStream(photo_name_path);
						// Whatever the source format, the image is re-encoded as JPEG at quality
						// 100.
						loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
					
					// Failures in the chosen action are only logged, so the written file is kept;
					// only failures while writing reach the outer catch.
					try {
						if (way.equals("local")) {
							Toast.makeText(getActivity(), "已保存到手机", Toast.LENGTH_SHORT).show();
							scanPhoto(getActivity(), photo_name_path);
						}else if (way.equals("netdisk")) {
							NetdiskUploadManager.instance().addUploadFile(new File(photo_name_path));
							ToastUtil.showToast(getActivity(), "正在收藏...");
						}else if (way.equals("contact")) {
							Intent intent = new Intent(getActivity(), ChooseContactActivity.class);
							// The contact picker receives the local file path, not the URL.
							intent.putExtra("imageUri", photo_name_path);
							startActivity(intent);
						}
					
				
					} catch (Exception e) {
						Log.i("eee", e.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Only a new file is written here; a half-written one would be reused as is.
					new File(FileUtil.BASEPATH + "/" + MD5.getMD5String(url) + ".jpg").delete();
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				// Shows a dialog that onResourceReady or onLoadFailed dismisses, provided the
				// activity is still alive.
				UIHelper.showDialog(getActivity(), "正在保存...");
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				UIHelper.dismissdialog();
			}
		});
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner indexes the
	 * new JPEG and galleries can list it.
	 */
	private static void scanPhoto(Context ctx, String imgFileName) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(imgFileName);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		ctx.sendBroadcast(mediaScanIntent);
	}

	public void setBackgroundColor(int backgroundColor) {
		// root is the frame found in onViewCreated; the activity calls this for its current page.
		root.setBackgroundColor(backgroundColor);
		Log.d("lucifer", "root======"+backgroundColor);
	}

}
