/*
 * Lists a group's members fetched from the IM SDK and, when opened for a result, returns either
 * the tapped member or the whole list. onCreate reads the mode and asks for the members
 * asynchronously. The load callback fills both the members field and the shown names, and the
 * click listener later maps a row back to members. In result mode the names list carries an extra
 * first row, so row n maps to members index n-1.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * The members of a group (extra "groupId"; IM ids are the 6-character platform code and the
 * person id). Started for a result ("forResult"), a tap returns the member as "data" (a Contact);
 * the first row, 所有人, returns "all" with every other member in "data".
 */
public class ClassMemberActivity extends BaseActivity {

    /**
     * Filled only in the load callback. Holds the Contacts in the same order as the shown rows,
     * after the optional first row.
     */
    private final ArrayList<Contact> members = new ArrayList<>();
    /**
     * Read from the "forResult" extra. Only enterInForResult sets it, so a list opened by enterIn
     * does nothing on a tap.
     */
    private boolean forResult;

    public static void enterInForResult(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, ClassMemberActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void enterIn(Activity activity, String groupId, int type) {
        Intent intent = new Intent(activity, ClassMemberActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member);
        forResult = getIntent().getBooleanExtra("forResult", false);
        ((TextView) findViewById(R.id.title)).setText(R.string.class_member_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(R.id.list);
        // The viewer's own IM identifier, platform code followed by person id, used to leave the
        // viewer out of a pick list.
        final String self = getJyUser().getLoginPlatformCode() + getJyUser().getPersonid();
        TIMGroupManagerExt.getInstance().getGroupMembers(getIntent().getStringExtra("groupId"),
                new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.showToast(ClassMemberActivity.this, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> infos) {
                        List<String> names = new ArrayList<>();
                        if (forResult) {
                            names.add(getString(R.string.class_member_all));
                        }
                        for (TIMGroupMemberInfo info : infos) {
                            // Parsed as (forResult && own id) || length <= 6. The viewer is
                            // skipped only when picking, and an identifier of six characters or
                            // fewer is always skipped, since substring(6) below would give an
                            // empty id or throw.
                            if (forResult && info.getUser().equals(self) || info.getUser().length() <= 6) {
                                continue;
                            }
                            Contact c = new Contact();
                            // Drops the six-character platform code; e.g. an identifier "ABCDEF42"
                            // gives person id "42".
                            c.setPersonId(info.getUser().substring(6));
                            // An empty name card falls back to the whole IM identifier.
                            c.setName(info.getNameCard().isEmpty() ? info.getUser() : info.getNameCard());
                            members.add(c);
                            names.add(c.getName());
                        }
                        list.setAdapter(new ArrayAdapter<>(ClassMemberActivity.this, android.R.layout.simple_list_item_1, names));
                    }
                });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!forResult) {
                    return;
                }
                Intent data = new Intent();
                // Row 0 is the all row only in result mode; in view mode this listener has already
                // returned.
                if (position == 0) {
                    data.putExtra("all", true);
                    // Passes the ArrayList itself, which Intent takes as a Serializable extra.
                    data.putExtra("data", members);
                } else {
                    // Row n corresponds to members index n-1; e.g. the second shown member, at row
                    // 2, is members.get(1).
                    data.putExtra("data", members.get(position - 1));
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
