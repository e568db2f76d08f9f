package net.cylalix.app.eyu.ui;

import android.os.Bundle;

import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Taking a photo (the camera is a device this build lacks): opens and shows its title; its result would carry extra "image_path".
 */
public class UseCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "拍照");
    }
}
