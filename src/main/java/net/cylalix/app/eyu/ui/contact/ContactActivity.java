package net.cylalix.app.eyu.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The contacts (extra "editType"): opens and shows its title.
 */
public class ContactActivity extends BaseActivity {

    /** The contacts to share a resource or a file with (editType 2). */
    public static void enterIn(Activity activity, int editType, ResourcesBean resourcesBean, String fileUri) {
        activity.startActivity(new Intent(activity, ContactActivity.class).putExtra("editType", editType)
                .putExtra("resourcesBean", resourcesBean).putExtra("fileUri", fileUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "联系人");
    }
}
