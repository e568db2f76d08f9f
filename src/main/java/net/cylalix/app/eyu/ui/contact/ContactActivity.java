/*
 * Lists the stored contacts by name, with duplicates removed, in a ListView added to the title
 * bar's parent. Rows react only when the activity is started with editType 2. In that mode a tap
 * builds a ShareUtils for that contact and the passed file URI, then shows its confirm dialog. A
 * successful send opens the chat, posts the share-success event and closes this screen. Any other
 * editType, including a missing one, gives a read-only list.
 */
package net.cylalix.app.eyu.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The contacts (extra "editType"): the stored contacts by name; in share mode (editType 2) a tap
 * sends the resource ("resourcesBean") or the file ("fileUri") to that person, as the share screen does.
 */
public class ContactActivity extends BaseActivity {

    /** The contacts to share a resource or a file with (editType 2). */
    public static void enterIn(Activity activity, int editType, ResourcesBean resourcesBean, String fileUri) {
        // editType, resourcesBean and fileUri are read back in onCreate and share; a null
        // resourcesBean makes share send the file instead.
        activity.startActivity(new Intent(activity, ContactActivity.class).putExtra("editType", editType)
                .putExtra("resourcesBean", resourcesBean).putExtra("fileUri", fileUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "联系人");
        // names is filled in the same order as contacts, so a row's position indexes straight into
        // contacts in the click handler.
        final List<Contact> contacts = Contact.removeDup(EyuApplication.I.getDaoSession().getContactDao().loadAll());
        ArrayList<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        ((ViewGroup) findViewById(R.id.plain_title_bar).getParent()).addView(list);
        // getIntExtra defaults to 0, so a missing extra leaves the rows without a click listener.
        if (getIntent().getIntExtra("editType", 0) == 2) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    share(contacts.get(position));
                }
            });
        }
    }

    private void share(final Contact contact) {
        // Read from the launching Intent on each tap, not stored in a field.
        ResourcesBean resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resourcesBean");
        ShareUtils shareUtils = ShareUtils.getInstance(this, getIntent().getStringExtra("fileUri"), contact,
                EyuApplication.I.getJyUser());
        shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
            @Override
            public void onShareEnd(boolean isSucess) {
                // On success the chat with that contact opens, the event (the address-book
                // chooser's constant) reaches its subscribers, and this list closes. On failure a
                // toast shows and the user stays here to try again.
                if (isSucess) {
                    ChatActivity.jumpToChat(ContactActivity.this, contact);
                    EventBus.getDefault().post(net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity.SHARE_SUCCESS);
                    finish();
                } else {
                    ToastUtil.showToast(ContactActivity.this, "分享失败，请稍后再试");
                }
            }
        });
        // A passed resource takes precedence over the file URI when both are present.
        if (resourcesBean == null) {
            shareUtils.showShareDialog();
        } else {
            shareUtils.showResourceShareDialog(resourcesBean);
        }
    }
}
