/*
 * Audio variant of FileManageActivity: it narrows the listed files to the extensions below and
 * returns the first chosen path.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;

/**
 * Picks one audio file of the phone; its path comes back under "musicUrls".
 */
public class UploadAudioFrequencyActivity extends FileManageActivity {
    /**
     * Asks for at most one file through max_count; record is passed through unchanged as an extra.
     */
    public static void launchSelfForResult(Activity activity, boolean record, int requestCode) {
        Intent intent = new Intent(activity, UploadAudioFrequencyActivity.class);
        intent.putExtra("max_count", 1);
        intent.putExtra("record", record);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String[] extensions() {
        // Extensions are given without the leading dot.
        return new String[]{"mp3", "amr", "wav", "aac", "m4a"};
    }

    @Override
    protected void fillResult(Intent data, ArrayList<String> chosen) {
        // With nothing chosen, the result carries no musicUrls extra.
        if (!chosen.isEmpty()) {
            data.putExtra("musicUrls", chosen.get(0));
        }
    }
}
