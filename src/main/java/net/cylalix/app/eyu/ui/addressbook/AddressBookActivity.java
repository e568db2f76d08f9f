/*
 * Shows the names of the contacts passed in the "contacts" extra, joined by 、, under a 选择联系人
 * title, and the left button closes the screen.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Choosing people to start a group chat with: the "contacts" extra are already chosen (shown by
 * name); editType 1 adds to them.
 */
public class AddressBookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("选择联系人");
        StringBuilder chosen = new StringBuilder();
        // The extra is read back as a serialized list; when it is missing the result is null and
        // the text stays empty.
        @SuppressWarnings("unchecked")
        ArrayList<Contact> contacts = (ArrayList<Contact>) getIntent().getSerializableExtra("contacts");
        if (contacts != null) {
            for (Contact contact : contacts) {
                // The separator goes before every name but the first: names A, B and C give A、B、C.
                chosen.append(chosen.length() == 0 ? "" : "、").append(contact.getName());
            }
        }
        ((TextView) findViewById(R.id.plain_text)).setText(chosen);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
