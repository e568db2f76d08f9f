/*
 * Screen reached from a scanned homework code with a photo's path and a person id; it shows the
 * titled layout under the image preview title.
 */
package com.zbar.lib.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.QrcodeWork;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Preview of the photo taken for a scanned homework code, to hand it in.
 */
public class ImagePreviewQrcodeActivity extends BaseActivity {

    /**
     * Puts imagePath under "image_path" and personId under "personId", so the receiving side must
     * read those same keys.
     */
    public static void launchToPublish(Activity activity, String imagePath, String personId, QrcodeWork work) {
        Intent intent = new Intent(activity, ImagePreviewQrcodeActivity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("personId", personId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.qrcode_image_preview_title);
    }
}
