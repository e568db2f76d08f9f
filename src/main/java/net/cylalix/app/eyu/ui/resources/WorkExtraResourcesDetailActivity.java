/*
 * Opens a plain screen titled with the ResInfo passed under "resInfo"; launchActivity is the entry
 * point that puts it into the intent.
 */
package net.cylalix.app.eyu.ui.resources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/** An attached resource (extra "resInfo"): a screen with its title. */
public class WorkExtraResourcesDetailActivity extends BaseActivity {

    public static void launchActivity(Activity activity, ResInfo resInfo) {
        activity.startActivity(new Intent(activity, WorkExtraResourcesDetailActivity.class).putExtra("resInfo", resInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResInfo resInfo = (ResInfo) getIntent().getSerializableExtra("resInfo");
        // A missing extra reads as null, so the title falls back to an empty string instead of
        // throwing.
        TitleActionBar.plainScreen(this, resInfo == null ? "" : resInfo.getTitle());
    }
}
