package net.cylalix.app.eyu.ui.loacl.media.video;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Video recording. The camera is a device this build has none of: the screen opens with its
 * title and returns nothing (the picker keeps its list).
 */
public class VideoRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("录制视频");
    }
}
