/*
 * Lists the files under external storage as a multiple-choice list and returns the ticked ones to
 * the caller. onCreate fills files by walking the storage tree through collect and matches, which
 * asks extensions for the allowed endings. It then builds the list from the file names in the same
 * order, so list position i is files.get(i). done reads the ticked positions back into paths and
 * passes the result to fillResult, where subclasses add extras. resultKey and extensions are the
 * other hooks that subclasses override.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Picks files of the phone's storage: a list of the files found (subclasses narrow it by
 * extension); tapping ticks a file, the title button returns the ticked paths (at most
 * "max_count") under "paths", with the caller's "parentId", as request code 188.
 */
public class FileManageActivity extends BaseActivity {
    public static final int REQUEST_CODE = 188;
    /**
     * Full paths, in the same order as the list rows.
     */
    protected final ArrayList<String> files = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    public static void launchForResult(Activity activity, int maxCount, String parentId) {
        Intent intent = new Intent(activity, FileManageActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("parentId", parentId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Extensions this picker lists; null = all files. */
    protected String[] extensions() {
        return null;
    }

    protected String resultKey() {
        return "paths";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        // Without the extra, the limit is 9.
        maxCount = getIntent().getIntExtra("max_count", 9);
        // The walk runs on the main thread before the screen is built.
        collect(Environment.getExternalStorageDirectory(), 0);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (String f : files) {
            names.add(new File(f).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tick that takes the count past maxCount is undone at once: with the limit at
                // 9, tapping a tenth file leaves it unticked.
                if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        android.widget.LinearLayout box = new android.widget.LinearLayout(this);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.Button ok = new android.widget.Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        box.addView(ok);
        box.addView(listView);
        setContentView(box);
    }

    /** Returns the ticked files; none ticked gives no result, as a picker left without a choice. */
    public void done() {
        // Positions map straight to files because the adapter was built from files in the same
        // order.
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(files.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(resultKey(), chosen);
        // The caller's parentId is sent back so the caller can tell which request this result
        // answers.
        data.putExtra("parentId", getIntent().getStringExtra("parentId"));
        fillResult(data, chosen);
        // The intent is sent even when the result is RESULT_CANCELED, holding an empty list.
        setResult(chosen.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    /** Subclasses add their own result extras. */
    protected void fillResult(Intent data, ArrayList<String> chosen) {
    }

    private void collect(File dir, int depth) {
        File[] children = dir.listFiles();
        // A directory that cannot be listed returns null and is skipped. The depth cap stops the
        // walk after five levels: the root is depth 0, and directories at depth 5 are not listed.
        if (children == null || depth > 4) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, depth + 1);
            } else if (matches(f.getName())) {
                files.add(f.getPath());
            }
        }
    }

    private boolean matches(String name) {
        String[] exts = extensions();
        if (exts == null) {
            return true;
        }
        for (String e : exts) {
            // The name is lowercased but the extension is not, so extensions must be given in
            // lowercase and without the dot, such as "pdf" to match Report.PDF.
            if (name.toLowerCase(Locale.ROOT).endsWith("." + e)) {
                return true;
            }
        }
        return false;
    }
}
