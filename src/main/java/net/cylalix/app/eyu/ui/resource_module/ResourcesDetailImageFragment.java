/*
 * Shows one image resource in a zoomable view and loads it through Universal Image Loader with a
 * progress spinner. The source is a downloaded local file, a download URL, or a netdisk download
 * URL built from the resource id. Views are found in onViewCreated, then onActivityCreated wraps
 * mImageView in PhotoViewAttacher and starts loading, so the view exists before the attacher needs
 * it. Taps are forwarded to ResourcesDetailDefaultActivity when it is the host, long presses are
 * consumed, and onDestroyView recycles the shown bitmap.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.photoview.PhotoViewAttacher;

public class ResourcesDetailImageFragment extends Fragment {
    private JyUser mJyUser;
    private BaseActivity mActivity;
    private View mParentView;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;

    private ProgressBar mProgressBar;

    ResourcesBean resourceInfo;

    /**
     * Uses the same "resourceInfo" key that onCreate reads back.
     */
    public static ResourcesDetailImageFragment newInstance(ResourcesBean resourceInfo) {
        ResourcesDetailImageFragment fragment = new ResourcesDetailImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resourceInfo", resourceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceInfo = (ResourcesBean) getArguments().getSerializable("resourceInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not applied by the
        // inflater.
        View view = inflater.inflate(
                R.layout.resources_detail_image_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mActivity = (BaseActivity) getActivity();

        mImageView = (ImageView) view.findViewById(R.id.imgView_preview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_image);

        // Reports this named event through UmengEvent each time the view is created.
        UmengEvent.addNetdiskEvent(mActivity, "action_person_resource_brower_image");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run after onViewCreated, because the attacher wraps the mImageView found there.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Taps reach onAttacher only when the host is ResourcesDetailDefaultActivity;
                // other hosts ignore them.
                if (mActivity instanceof ResourcesDetailDefaultActivity){
                    ((ResourcesDetailDefaultActivity)mActivity).onAttacher();
                }
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling runs.
                return true;
            }
        });

        loadImage();
    }


    private boolean isFileExists() {
        String filePath = resourceInfo.getDownLoadFilePath();
        File file = new File(filePath);
        return file.exists();
    }


    private void loadImage() {
        String imagePath;
        if (isFileExists()) {
            imagePath = "file://" + resourceInfo.getDownLoadFilePath();
        } else {
            if (!TextUtils.isEmpty(resourceInfo.getDownUrl())) {
                imagePath = resourceInfo.getDownUrl();
            } else {
                imagePath = HttpActions.NETDISK_FILEDOWNLOAD_URL + resourceInfo.getResId();
            }
        }
        Log.d("HKX", imagePath);
        ImageLoader.getInstance().displayImage(imagePath, mImageView, EyuApplication.defaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Load callbacks can arrive after the activity is gone, so these handlers return
                // before any toast or view work.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                mProgressBar.setVisibility(View.GONE);
                // Recomputes the attacher's zoom state for the newly set drawable.
                mAttacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycleImageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void recycleImageView() {
        Drawable d = mImageView.getDrawable();
        // Recycles the bitmap behind a BitmapDrawable, then clears the image so the view no longer
        // draws it, and drops the drawable's callback to the view.
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) d).getBitmap();
            bmp.recycle();
        }
        mImageView.setImageBitmap(null);
        if (d != null) {
            d.setCallback(null);
        }
    }
}
