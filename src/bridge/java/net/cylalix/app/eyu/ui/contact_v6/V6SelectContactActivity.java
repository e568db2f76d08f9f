// Bridge: placeholder until the first-commit V6SelectContactActivity (src/main/java, same package) is brought
// into the build by its own issue (contacts); delete this file then. Only what the "+" menu calls:
// enterIn opens the contact chooser (extras "type", "chooseType"), a plain screen with its title.
package net.cylalix.app.eyu.ui.contact_v6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class V6SelectContactActivity extends BaseActivity {

    public static void enterIn(Context mContext, int type) {
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "发起群聊");
    }
}
