package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * A person's card (extras personId, platformCode, otherPlatform).
 */
public class ClassUserInfoActivity extends BaseActivity {

    public static void enterIn(Context context, String personId, String platformCode, boolean otherPlatform) {
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", personId);
        intent.putExtra("platformCode", platformCode);
        intent.putExtra("otherPlatform", otherPlatform);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.class_user_info_title);
    }
}
