/*
 * Shows the names of the Contacts passed in the contacts extra, one per line, under a 删除成员 title;
 * the left button only closes the screen and nothing is removed here.
 */
package net.cylalix.app.eyu.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Choosing members to remove from a group: the "contacts" extra are its members (shown by name).
 */
public class DelContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("删除成员");
        StringBuilder names = new StringBuilder();
        @SuppressWarnings("unchecked")
        ArrayList<Contact> contacts = (ArrayList<Contact>) getIntent().getSerializableExtra("contacts");
        // A missing extra leaves the text empty instead of failing.
        if (contacts != null) {
            for (Contact contact : contacts) {
                // The line break is put before every name but the first, so two contacts give the
                // first name, a break and the second name, with no trailing break.
                names.append(names.length() == 0 ? "" : "\n").append(contact.getName());
            }
        }
        ((TextView) findViewById(R.id.plain_text)).setText(names);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
