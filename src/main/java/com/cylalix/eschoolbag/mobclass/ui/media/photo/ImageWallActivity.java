/*
 * Multi-choice list of the image files in the shared Pictures directory, preselecting any paths
 * passed in "select". initParams collects the paths, and initView lists their file names and
 * restores the checks. The confirm button gathers the checked paths in list order. More than the
 * limit shows a toast and keeps the screen open; otherwise the paths return as "select" with
 * RESULT_OK.
 */
package com.cylalix.eschoolbag.mobclass.ui.media.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to "limit" pictures from the phone's Pictures folder; returns them as "select".
 */
public class ImageWallActivity extends BaseActivity {
    /**
     * Absolute paths, index-aligned with the list rows and with the names adapter built from them.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView lvList;
    private int limit;

    public static void launchForResult(Activity a, ArrayList<String> selected, int limit, int requestCode) {
        a.startActivityForResult(new Intent(a, ImageWallActivity.class)
                .putStringArrayListExtra("select", selected).putExtra("limit", limit), requestCode);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobclass_list);
    }

    @Override
    protected void initParams() {
        // 9 when the caller passes no limit.
        limit = getIntent().getIntExtra("limit", 9);
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                // Lower-cased so extensions such as .JPG also match; files with other endings are
                // skipped.
                String name = f.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.choose_picture);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(android.R.string.ok);
        lvList = findViewById(R.id.lv_list);
        lvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (String p : paths) {
            names.add(new File(p).getName());
        }
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> selected = getIntent().getStringArrayListExtra("select");
        for (int i = 0; i < paths.size(); i++) {
            // Preselected paths that are not in this folder are dropped, since only existing rows
            // can be checked. A null extra leaves every row unchecked.
            lvList.setItemChecked(i, selected != null && selected.contains(paths.get(i)));
        }
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> select = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (lvList.isItemChecked(i)) {
                        select.add(paths.get(i));
                    }
                }
                // The limit is checked only on confirm: with limit 9, checking 10 rows and tapping
                // OK shows the toast and returns without finishing.
                if (select.size() > limit) {
                    toast(getString(R.string.picture_limit, limit));
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select", select));
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }
}
