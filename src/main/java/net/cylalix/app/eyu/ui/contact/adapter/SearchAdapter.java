/*
 * Backs the local search list with one flat list of section markers and hits. A position listed in
 * sections is a header whose item is a String digit indexing SECTIONS. Every other item is a
 * Contact, a Group or a MessageHistoryItem, and each kind gets its own text. Contact and group
 * names have the first occurrence of the key coloured. History entries show the chat name and how
 * many matching messages it holds.
 */
package net.cylalix.app.eyu.ui.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.entity.MessageHistoryItem;

/**
 * The local search's results: section rows (the markers "1" 联系人, "2" 群组, "3" 聊天记录, at the
 * positions in sections) and the hits below them, the search key marked in each.
 */
public class SearchAdapter extends BaseAdapter {
    /**
     * Indexed by the header's digit, so "2" shows 群组; index 0 gives an empty label.
     */
    private static final String[] SECTIONS = {"", "联系人", "群组", "聊天记录"};
    private final Context context;
    private final List<Object> list;
    /**
     * Positions in list that hold section markers; getItemViewType checks membership on every
     * call.
     */
    private final List<Integer> sections;
    private final String key;

    public SearchAdapter(Context context, List<Object> list, List<Integer> sections, String key) {
        this.context = context;
        this.list = list;
        this.sections = sections;
        this.key = key;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types the ListView recycles header rows only into headers and result rows
        // only into results. getView relies on this when it reuses convertView without checking
        // which layout it holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sections.contains(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean section = getItemViewType(position) == 1;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(section ? R.layout.search_section_item
                    : R.layout.search_result_item, parent, false);
        }
        Object item = list.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        if (section) {
            // The header item must be a String holding a digit within the table's range; for
            // example "3" gives 聊天记录.
            text.setText(SECTIONS[Integer.parseInt((String) item)]);
        } else if (item instanceof Contact) {
            text.setText(mark(((Contact) item).getName()));
        } else if (item instanceof Group) {
            text.setText(mark(((Group) item).getGroupName()));
        } else if (item instanceof MessageHistoryItem) {
            MessageHistoryItem history = (MessageHistoryItem) item;
            // A history whose list holds three messages shows its name, then 3条相关聊天记录.
            text.setText(history.name + "：" + history.list.size() + "条相关聊天记录");
        }
        return convertView;
    }

    private CharSequence mark(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        SpannableString span = new SpannableString(s);
        // Only the first match is coloured, and the match is case-sensitive. An empty key or no
        // match returns the text uncoloured. For example, key 王 in 小王老师 gives indexOf 1, so
        // characters 1 to 2 are coloured.
        int i = TextUtils.isEmpty(key) ? -1 : s.indexOf(key);
        if (i >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), i, i + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
