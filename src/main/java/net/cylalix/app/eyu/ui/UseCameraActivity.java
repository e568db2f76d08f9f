package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import net.cylalix.app.eyu.utils.LocalFileControl;

/**
 * Takes a photo with the device camera and returns its file path as extra "image_path"; returns
 * RESULT_CANCELED when there is no camera or the user backs out.
 */
public class UseCameraActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(LocalFileControl.getInstance(this).getIMGPath(), System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(photo));
        if (capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(capture, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && photo.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
        }
        finish();
    }
}
