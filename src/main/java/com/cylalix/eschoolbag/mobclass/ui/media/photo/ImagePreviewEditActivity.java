/*
 * Shows the picture at the given position of the path list passed in the "select" extra, titled
 * with a 1-based count: position 2 of 5 paths reads "3/5". Tapping delete removes that entry and
 * returns the shortened list as "select" with RESULT_OK. Back finishes with no result, so the
 * caller's list stays as it was.
 */
package com.cylalix.eschoolbag.mobclass.ui.media.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one of the chosen pictures; "delete" takes it out and returns the rest as "select".
 */
public class ImagePreviewEditActivity extends BaseActivity {
    private ArrayList<String> paths;
    private int position;

    public static void launchForResult(Activity a, ArrayList<String> paths, int position, int requestCode) {
        a.startActivityForResult(new Intent(a, ImagePreviewEditActivity.class)
                .putStringArrayListExtra("select", paths).putExtra("position", position), requestCode);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    protected void initParams() {
        // Copied into a new list so the removal below does not alter the intent's own extra. The
        // extra must be present, since copying a null list throws.
        paths = new ArrayList<>(getIntent().getStringArrayListExtra("select"));
        // Defaults to 0, and it must be a valid index into paths, or the get and remove calls
        // throw.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText((position + 1) + "/" + paths.size());
        // Glide loads the file into iv_image off the main thread.
        Glide.with(this).load(new File(paths.get(position))).into((ImageView) findViewById(R.id.iv_image));
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(R.string.delete);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts the later entries: for paths a, b, c at position 1 the
                // result is a, c.
                paths.remove(position);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select", paths));
                finish();
            }
        });
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }
}
