/*
 * Edits one text prefilled from the "value" extra. Type 1 is titled as the group name and needs
 * non-empty text. Any other type is titled as the notice and shows the notify checkbox. Save
 * returns RESULT_OK with the type, the trimmed text and the checkbox state. Back finishes without
 * setting a result, which the caller receives as RESULT_CANCELED.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Edits a group's name (type 1) or notice (type 2, with "notify everyone"); saving returns
 * "type", "data" and "notify" for request 1011.
 */
public class UpdateGroupNotificationOrNameActivity extends BaseActivity {
    /**
     * The request code callers match in onActivityResult.
     */
    public static final int REQUEST_CODE = 1011;

    public static void launchForResult(Activity activity, int type, String value) {
        Intent intent = new Intent(activity, UpdateGroupNotificationOrNameActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_info);
        // A missing type means 1, the name.
        final int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.title)).setText(type == 1 ? R.string.group_name : R.string.group_notice);
        final EditText edit = (EditText) findViewById(R.id.edit);
        edit.setText(getIntent().getStringExtra("value"));
        final CheckBox notify = (CheckBox) findViewById(R.id.notify);
        // The checkbox shows only for exactly 2.
        notify.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String text = edit.getText().toString().trim();
                // Only the name must be non-empty; a notice may be saved as "".
                if (type == 1 && text.isEmpty()) {
                    ToastUtil.showToast(UpdateGroupNotificationOrNameActivity.this, getString(R.string.group_name_empty));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("type", type);
                data.putExtra("data", text);
                // Sent for a name as well, where the checkbox stays hidden and keeps its initial
                // state.
                data.putExtra("notify", notify.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
