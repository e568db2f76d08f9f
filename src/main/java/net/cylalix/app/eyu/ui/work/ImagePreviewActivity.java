/*
 * Shows one local image full screen. launchDefault puts the file path and user id into the intent;
 * onCreate loads the file named by "path" into the layout's image view with Glide and closes the
 * screen on a tap.
 */
package net.cylalix.app.eyu.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** A photo just taken (extra "path", of the user "UserId"), shown before it is used; a tap closes it. */
public class ImagePreviewActivity extends BaseActivity {

    public static void launchDefault(Activity activity, String path, String userId) {
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class).putExtra("path", path).putExtra("UserId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_image_view);
        ImageView image = (ImageView) findViewById(R.id.image);
        // The "path" extra must be set, because new File throws on null. onCreate reads only this
        // extra.
        Glide.with(this).load(new File(getIntent().getStringExtra("path"))).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
