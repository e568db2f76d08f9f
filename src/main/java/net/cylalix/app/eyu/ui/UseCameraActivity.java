package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * Taking a photo (started for a result that carries the path as extra "image_path").
 */
public class UseCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.use_camera_title);
    }
}
