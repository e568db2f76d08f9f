package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Picks a file from the phone's storage: folders open, a file is returned in "paths" (a list of
 * one). Extra "dirId": the folder the caller uploads to, handed back unchanged.
 */
public class FileManageActivity extends BaseActivity {

    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void launchForResult(Activity activity, int type, String dirId) {
        Intent intent = new Intent(activity, FileManageActivity.class);
        intent.putExtra("dirId", dirId);
        activity.startActivityForResult(intent, 188);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member);
        ((TextView) findViewById(R.id.title)).setText(R.string.file_manage_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        show(Environment.getExternalStorageDirectory());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                if (f.isDirectory()) {
                    show(f);
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(f.getPath())));
                data.putExtra("dirId", getIntent().getStringExtra("dirId"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void show(File dir) {
        files.clear();
        adapter.clear();
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                files.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
    }
}
