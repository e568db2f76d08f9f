/*
 * Shows the passed range beans as a multiple-choice list and writes the ticks back into the same
 * beans on confirm, so list position i always stands for beans.get(i).
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ClassRangeBean;
import net.cylalix.app.eyu.ui.BaseActivity;

/** Ticks which of the class's people (extras "beans", "className") receive a class discussion; 确定 hands "beans" back. */
public class ClassCreateOftenGroupRangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.class_choose_title);
        // The same list object is edited and returned, so the caller gets back every bean it sent,
        // in its order, with only the select flags changed.
        final ArrayList<ClassRangeBean> beans = (ArrayList<ClassRangeBean>) getIntent().getSerializableExtra("beans");
        final ListView list = (ListView) findViewById(R.id.list);
        ArrayList<String> names = new ArrayList<>();
        for (ClassRangeBean bean : beans) {
            // Rows are built in bean order, which setItemChecked and the confirm loop rely on to
            // match positions.
            names.add(getIntent().getStringExtra("className") + bean.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < beans.size(); i++) {
            list.setItemChecked(i, beans.get(i).isSelect());
        }
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the result as RESULT_CANCELED, so the caller
                // keeps its own selection.
                finish();
            }
        });
        TextView ok = (TextView) findViewById(R.id.rightText);
        ok.setText(R.string.class_choose_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setSelect(list.isItemChecked(i));
                }
                setResult(RESULT_OK, new Intent().putExtra("beans", beans));
                finish();
            }
        });
    }
}
