// Bridge: stands in for the first-commit V6SelectContactActivity (still excluded: choosing contacts is
// the contacts work) for the group settings' "add member" tile, which calls enterInForResult. This one
// opens and shows its title; the real chooser returns the chosen contacts ("data") for request 101.
// Delete this file when the first-commit file is brought in.
package net.cylalix.app.eyu.ui.contact_v6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;

public class V6SelectContactActivity extends BaseActivity {
    public static final int GROUP_ADD_MEMBER_REQUEST_CODE = 101;

    public static void enterInForResult(Activity context, int type, ArrayList<Contact> contacts) {
        Intent intent = new Intent(context, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        intent.putExtra("contacts", contacts);
        context.startActivityForResult(intent, GROUP_ADD_MEMBER_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("选择联系人");
    }
}
