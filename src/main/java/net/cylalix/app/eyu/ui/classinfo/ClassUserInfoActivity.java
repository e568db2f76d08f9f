package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * A person's card (extra "personId"): opens and shows its title.
 */
public class ClassUserInfoActivity extends BaseActivity {
    public static void enterIn(Context context, String personId) {
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", personId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "个人信息");
    }
}
