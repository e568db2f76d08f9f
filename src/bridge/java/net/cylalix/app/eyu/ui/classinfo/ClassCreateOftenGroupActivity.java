// Bridge: placeholder until the first-commit ClassCreateOftenGroupActivity (src/main/java, same package) is
// brought into the build by its own issue (class discussions); delete this file then. Only what the
// "+" menu calls: enterIn opens 发起讨论 with its extras, a plain screen with its title.
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class ClassCreateOftenGroupActivity extends BaseActivity {
    public static int CREATE_GROUP_TYPE_FOR_MESSAGE = 2;

    public static final void enterIn(Context mContext, String class_id, int rang_type, String className,
                                     ArrayList<Contact> contactsList, int classType) {
        Intent intent = new Intent(mContext, ClassCreateOftenGroupActivity.class);
        intent.putExtra("range_type", rang_type);
        intent.putExtra("class_id", class_id);
        intent.putExtra("className", className);
        intent.putExtra("classType", classType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "发起讨论");
    }
}
