/*
 * Shows the messages passed in the list extra as a two-line list under a bar titled by the title
 * extra. Each row shows the message content with its read time underneath.
 */
package net.cylalix.app.eyu.ui.contact;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The chat messages found by a search (extras "title", "key", "list"): the chat's name and each message's
 * text and time.
 */
public class MessageHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar bar = TitleActionBar.plainScreen(this, getIntent().getStringExtra("title"));
        List<Map<String, String>> rows = new ArrayList<>();
        // A single formatter serves every row, year first and precise to the minute; a message
        // without a read time gets an empty second line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The list extra must be present, since the enhanced for loop cannot iterate a null.
        for (Message message : (List<Message>) getIntent().getSerializableExtra("list")) {
            Map<String, String> row = new HashMap<>();
            row.put("text", message.getContent());
            row.put("time", message.getReadTime() == null ? "" : format.format(message.getReadTime()));
            rows.add(row);
        }
        ListView list = new ListView(this);
        // The keys text and time map in that order to the two TextViews of the platform's
        // simple_list_item_2 layout.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"text", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        ((ViewGroup) bar.getParent()).addView(list,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
