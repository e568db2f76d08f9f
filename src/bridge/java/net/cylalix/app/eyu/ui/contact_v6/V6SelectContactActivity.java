// Bridge: placeholder until the first-commit V6SelectContactActivity (src/main/java, same package) is brought
// into the build by its own issue (contacts); delete this file then. Only what its callers use: the "+"
// menu's enterIn and the group settings' "add member" tile's enterInForResult (the real chooser returns
// the chosen contacts ("data") for request 101) open the contact chooser (extras "type", "chooseType"),
// here a plain screen with its title.
package net.cylalix.app.eyu.ui.contact_v6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class V6SelectContactActivity extends BaseActivity {
    public static final int GROUP_ADD_MEMBER_REQUEST_CODE = 101;

    public static void enterIn(Context mContext, int type) {
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        mContext.startActivity(intent);
    }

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
        TitleActionBar.plainScreen(this, getIntent().hasExtra("contacts") ? "选择联系人" : "发起群聊");
    }
}
