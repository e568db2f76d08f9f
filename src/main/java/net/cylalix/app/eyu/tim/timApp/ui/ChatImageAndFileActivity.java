/*
 * Lists a one-line summary for each image or file message in a group conversation. enterIn passes
 * the group id, and onCreate wraps that IM group conversation in TIMConversationExt and asks for
 * its messages. The success callback keeps only the messages whose first element is an image or a
 * file and shows their summaries in a plain ArrayAdapter. An error shows the SDK's description as
 * a toast, and the list stays empty.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.ui.BaseActivity;

/** The pictures and files sent in a group (extra "identify"), newest first. */
public class ChatImageAndFileActivity extends BaseActivity {

    public static void enterIn(Context context, String identify) {
        Intent intent = new Intent(context, ChatImageAndFileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the class member layout, which must provide the title, leftBtn and list ids used
        // below.
        setContentView(R.layout.activity_class_member);
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_image_and_file);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(R.id.list);
        TIMConversationExt ext = new TIMConversationExt(TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, getIntent().getStringExtra("identify")));
        // Asks for up to Integer.MAX_VALUE messages with null as the starting message, so the
        // result is bounded only by what the SDK returns.
        ext.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatImageAndFileActivity.this, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<String> rows = new ArrayList<>();
                for (TIMMessage m : messages) {
                    // Only the first element is checked. A message that starts with text and
                    // carries an image later is left out.
                    TIMElemType type = m.getElement(0).getType();
                    if (type == TIMElemType.Image || type == TIMElemType.File) {
                        rows.add(MessageFactory.getMessage(m).getSummary());
                    }
                }
                // The adapter is built once per successful callback from the filtered summaries; a
                // result with no images or files gives an empty list.
                list.setAdapter(new ArrayAdapter<>(ChatImageAndFileActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
