/*
 * Screen for recording audio for a scanned homework question; it is opened through launchToCommit
 * and shows the titled layout under the audio title.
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
 * Audio recording asked for by a scanned homework code.
 */
public class QrcodeAudioRecordActivity extends BaseActivity {

    /**
     * Puts workId and questionId under keys of the same names and starts the screen from the given
     * activity.
     */
    public static void launchToCommit(Activity activity, String workId, String questionId, QrcodeWork work) {
        Intent intent = new Intent(activity, QrcodeAudioRecordActivity.class);
        intent.putExtra("workId", workId);
        intent.putExtra("questionId", questionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.qrcode_audio_record_title);
    }
}
