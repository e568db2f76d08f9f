package net.cylalix.app.eyu.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.event.ImageSelectedEvent;
import edu.whty.net.article.models.ImageItem;
import edu.whty.net.article.models.ImageListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Picks pictures from the phone's Pictures folder (extras "max_count" or the pick actions' "limit",
 * "come_from"), up to the most or until 完成: the chosen ones go to ImageListContent.SELECTED_IMAGES
 * and an ImageSelectedEvent names the opener; a caller that started it for a result gets their paths
 * under "urls" and "all_path", the first under "single_path".
 */
public class ImagesSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);
        final int max = getIntent().getIntExtra("max_count", getIntent().getIntExtra("limit", 1));
        final String comeFrom = getIntent().getStringExtra("come_from");
        ImageListContent.SELECTED_IMAGES.clear();
        LinearLayout list = (LinearLayout) findViewById(R.id.image_list);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (final File file : files) {
                String name = file.getName().toLowerCase();
                if (!file.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))) {
                    continue;
                }
                TextView item = new TextView(this);
                item.setText(file.getName());
                item.setPadding(24, 24, 24, 24);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ImageListContent.SELECTED_IMAGES.size() < max) {
                            ImageListContent.SELECTED_IMAGES.add(new ImageItem(file.getPath()));
                            ((TextView) v).setText("✓ " + file.getName());
                        }
                        if (ImageListContent.SELECTED_IMAGES.size() >= max) {
                            returnPicks(comeFrom);
                        }
                    }
                });
                list.addView(item);
            }
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageListContent.SELECTED_IMAGES.isEmpty()) {
                    finish();
                } else {
                    returnPicks(comeFrom);
                }
            }
        });
    }

    private void returnPicks(String comeFrom) {
        ArrayList<String> urls = new ArrayList<>();
        for (ImageItem image : ImageListContent.SELECTED_IMAGES) {
            urls.add(image.path);
        }
        ImageSelectedEvent event = new ImageSelectedEvent();
        event.comeFrom = comeFrom;
        EventBusWrapper.post(event);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("urls", urls)
                .putExtra("all_path", urls.toArray(new String[0])).putExtra("single_path", urls.get(0)));
        finish();
    }
}
