/*
 * Lets the user tick teachers in a multiple-choice list. The teachers are the stored contacts of
 * type teacher, with duplicates removed. One flag from the launching Intent sets the starting tick
 * on every row. The left button closes without setting a result. The right text button collects
 * the rows that are ticked at that moment and returns them with RESULT_OK.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;

/**
 * Chooses teachers of the school (the stored contacts of type "teacher"), all ticked when extra
 * "isAllSelected"; 确定 hands the ticked ones back as "contacts".
 */
public class TeacherActivity extends net.cylalix.app.eyu.ui.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.teacher_choose_title);
        // teachers and names share the same order, so list position i is teachers.get(i) both when
        // ticking and when collecting.
        final ArrayList<Contact> teachers = Contact.removeDup(EyuApplication.I.getDaoSession().getContactDao().queryBuilder()
                .where(ContactDao.Properties.Type.eq("teacher")).list());
        final ListView list = (ListView) findViewById(R.id.list);
        ArrayList<String> names = new ArrayList<>();
        for (Contact teacher : teachers) {
            names.add(teacher.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < teachers.size(); i++) {
            // The same flag is applied to every row; no single teacher is preselected on its own.
            list.setItemChecked(i, getIntent().getBooleanExtra("isAllSelected", false));
        }
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView ok = (TextView) findViewById(R.id.rightText);
        ok.setText(R.string.class_choose_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Contact> chosen = new ArrayList<>();
                for (int i = 0; i < teachers.size(); i++) {
                    // isItemChecked reads the ListView's own checked state, so the ticks the user
                    // changed are the ones that count.
                    if (list.isItemChecked(i)) {
                        chosen.add(teachers.get(i));
                    }
                }
                // When nothing is ticked, an empty list is still returned with RESULT_OK; leaving
                // through leftBtn sets no result.
                setResult(RESULT_OK, new Intent().putExtra("contacts", chosen));
                finish();
            }
        });
    }
}
