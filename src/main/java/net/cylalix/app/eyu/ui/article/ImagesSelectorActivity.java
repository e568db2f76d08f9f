package net.cylalix.app.eyu.ui.article;

import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;

/**
 * Picks pictures of the phone (at most "max_count"); the paths come back under "urls".
 */
public class ImagesSelectorActivity extends FileManageActivity {
    @Override
    protected String[] extensions() {
        return new String[]{"jpg", "jpeg", "png", "gif", "bmp"};
    }

    @Override
    protected String resultKey() {
        return "urls";
    }
}
