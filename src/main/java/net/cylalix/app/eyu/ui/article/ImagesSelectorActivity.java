/*
 * Lists the image files found directly in the public Pictures directory as tappable text rows in
 * name order, and collects taps into the shared static ImageListContent.SELECTED_IMAGES list,
 * which onCreate empties first. Reaching the most allowed, or pressing done with at least one
 * pick, runs returnPicks. returnPicks posts the event, sets the result and finishes. Its upload
 * step runs only for the DEFAULT_PICK action and keeps going after the screen closes, because its
 * callbacks hold no activity.
 */
package net.cylalix.app.eyu.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.event.ImageSelectedEvent;
import edu.whty.net.article.models.ImageItem;
import edu.whty.net.article.models.ImageListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Picks pictures from the phone's Pictures folder (extras "max_count" or the pick actions' "limit",
 * "come_from"), up to the most or until 完成: the chosen ones go to ImageListContent.SELECTED_IMAGES
 * and an ImageSelectedEvent names the opener; a caller that started it for a result gets their paths
 * under "urls" and "all_path", the first under "single_path". Started with DEFAULT_PICK (extra
 * "UserId") it also uploads them.
 */
public class ImagesSelectorActivity extends BaseActivity {
    /** The pick whose pictures go to the file store: each uploaded one is told as an upload_success bundle (extra_type 1). */
    static final String DEFAULT_PICK = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_DEFAULT_JIAXIAOBANG_liuzhou";

    /**
     * Starts one upload per path, each with its own callback, so successes arrive one at a time in
     * any order; a failure only shows a toast and posts no Bundle for that path.
     */
    private static void upload(ArrayList<String> paths, String userId) {
        for (final String path : paths) {
            new UploadFileManager().uploadBaiduCloud(new File(path), userId, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("upload_status", Constant.UPLOAD_SUCCESS);
                    bundle.putString("extra_info", responseInfo.result);
                    bundle.putString("path", path);
                    bundle.putInt("extra_type", 1);
                    EventBus.getDefault().post(bundle);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The application context is used because this static method holds no
                    // activity.
                    ToastUtil.showToast(EyuApplication.I, "上传失败，请稍后再试");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);
        // max comes from max_count, else from limit, else 1; e.g. an intent carrying only limit=3
        // allows three picks.
        final int max = getIntent().getIntExtra("max_count", getIntent().getIntExtra("limit", 1));
        final String comeFrom = getIntent().getStringExtra("come_from");
        ImageListContent.SELECTED_IMAGES.clear();
        LinearLayout list = (LinearLayout) findViewById(R.id.image_list);
        // listFiles gives null when the directory is missing or can't be read, which leaves the
        // list empty; subfolders are not entered.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            // File sorts by path name, so the rows appear in file name order.
            Arrays.sort(files);
            for (final File file : files) {
                // Lower-casing lets names such as IMG.JPG pass the extension test.
                String name = file.getName().toLowerCase();
                if (!file.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))) {
                    continue;
                }
                TextView item = new TextView(this);
                item.setText(file.getName());
                item.setPadding(24, 24, 24, 24);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row that is already selected is not added again, and once the list
                        // holds max items, further taps add nothing.
                        if (!v.isSelected() && ImageListContent.SELECTED_IMAGES.size() < max) {
                            ImageListContent.SELECTED_IMAGES.add(new ImageItem(file.getPath()));
                            ((TextView) v).setText("✓ " + file.getName());
                            v.setSelected(true);
                        }
                        // Checked on every tap, so with max 1 the first tap both adds the picture
                        // and returns.
                        if (ImageListContent.SELECTED_IMAGES.size() >= max) {
                            returnPicks(comeFrom);
                        }
                    }
                });
                list.addView(item);
            }
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picks, done just finishes and leaves the default cancelled result.
                if (ImageListContent.SELECTED_IMAGES.isEmpty()) {
                    finish();
                } else {
                    returnPicks(comeFrom);
                }
            }
        });
    }

    private void returnPicks(String comeFrom) {
        ArrayList<String> urls = new ArrayList<>();
        // Paths are taken in tap order.
        for (ImageItem image : ImageListContent.SELECTED_IMAGES) {
            urls.add(image.path);
        }
        ImageSelectedEvent event = new ImageSelectedEvent();
        event.comeFrom = comeFrom;
        EventBusWrapper.post(event);
        // urls, all_path and single_path carry the same picks as a list, as an array and as the
        // first item.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("urls", urls)
                .putExtra("all_path", urls.toArray(new String[0])).putExtra("single_path", urls.get(0)));
        // The upload uses the UserId extra of the intent that started this screen.
        if (DEFAULT_PICK.equals(getIntent().getAction())) {
            upload(urls, getIntent().getStringExtra("UserId"));
        }
        // finish comes after the uploads start; their callbacks keep running once the screen is
        // gone.
        finish();
    }
}
