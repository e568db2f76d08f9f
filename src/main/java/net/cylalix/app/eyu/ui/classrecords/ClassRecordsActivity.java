/*
 * Opens a screen that shows only the 课堂记录 title bar and nothing below it; launchSelf starts it
 * from any Context with a plain Intent and no extras.
 */
package net.cylalix.app.eyu.ui.classrecords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The class records: opens and shows its title.
 */
public class ClassRecordsActivity extends BaseActivity {
    public static void launchSelf(Context context) {
        Intent intent = new Intent(context, ClassRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "课堂记录");
    }
}
