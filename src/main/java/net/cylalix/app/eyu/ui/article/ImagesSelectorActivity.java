package net.cylalix.app.eyu.ui.article;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The image picker (extra "come_from" names the screen that opened it): opens and shows its title.
 */
public class ImagesSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "选择图片");
    }
}
