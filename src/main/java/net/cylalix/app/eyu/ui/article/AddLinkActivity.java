/*
 * Lets the user edit the link of a text block and its description. launchSelfForResult fills both
 * fields from extras and starts this screen with request code 100. Done trims both values, refuses
 * an empty link with a toast, and returns both under the same "link" and "linkDesc" keys with
 * RESULT_OK. Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Edits the link of a text block (extras "link", "linkDesc"); gives both back (request code 100).
 */
public class AddLinkActivity extends BaseActivity {

    public static void launchSelfForResult(Activity activity, String link, String linkDesc) {
        Intent intent = new Intent(activity, AddLinkActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("linkDesc", linkDesc);
        // The caller's onActivityResult tells this result apart by request code 100.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_link);
        final EditText link = (EditText) findViewById(R.id.et_link);
        final EditText linkDesc = (EditText) findViewById(R.id.et_link_desc);
        link.setText(getIntent().getStringExtra("link"));
        linkDesc.setText(getIntent().getStringExtra("linkDesc"));
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link made only of spaces counts as empty, while the description may be left
                // blank.
                if (TextUtils.isEmpty(link.getText().toString().trim())) {
                    ToastUtil.showToast(AddLinkActivity.this, "请输入链接地址");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("link", link.getText().toString().trim());
                data.putExtra("linkDesc", linkDesc.getText().toString().trim());
                // The result uses the same keys as the launch extras, so returned values can be
                // passed straight back in to edit again.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
