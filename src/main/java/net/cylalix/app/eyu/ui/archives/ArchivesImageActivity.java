/*
 * Opens one picture of an ArchivesShow full screen. The ArchivesShow arrives under its class's
 * simple name as the extra key, and Gson parses its picUrl JSON array into a string array. The
 * "index" extra picks one entry, which Glide loads into the image. Tapping the image closes the
 * screen.
 */
package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Shows picture "index" of the ArchivesShow extra (its picUrl: a JSON array of paths or URLs).
 */
public class ArchivesImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_image_view);
        ArchivesShow show = (ArchivesShow) getIntent().getSerializableExtra(ArchivesShow.class.getSimpleName());
        // Without the extra the array is empty, so the range check below skips loading.
        String[] pictures = show == null ? new String[0] : new Gson().fromJson(show.getPicUrl(), String[].class);
        int index = getIntent().getIntExtra("index", 0);
        ImageView image = (ImageView) findViewById(R.id.image);
        // An index outside the array leaves the view blank instead of throwing; for example, index
        // 3 with two pictures loads nothing.
        if (index >= 0 && index < pictures.length) {
            Glide.with(this).load(pictures[index]).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
