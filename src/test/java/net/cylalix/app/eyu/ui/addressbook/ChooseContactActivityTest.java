/*
 * Tests ChooseContactActivity, the share screen that lists recent conversations. Each test stores
 * conversation rows, opens the screen with a picture or resource extra, taps a row and confirms
 * the dialog. It then reads what IMServer recorded and which chat screen started. Before each test
 * the app logs in, IMServer is reset and loaded from school.json, and the IM logs in as teacher1's
 * identifier. After each test the IM logs out. Other tests cover picking on ContactActivity, a
 * group that fails, the studentwork row left out of the list, and collecting to the net disk.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.contact.ContactActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to a recent conversation (teacher1 logged in to the IM, the group of data/school.json). */
public class ChooseContactActivityTest extends LoggedInTestBase {
    /**
     * This group id comes from data/school.json, and the tests share pictures to it.
     */
    private static final String GROUP = "@TGS#3A1B2C";

    @Before
    public void imLogIn() throws Exception {
        logIn("teacher1", "123456");
        DbManager.resert();
        IMServer.reset();
        // A reset followed by a load leaves only the groups and users in school.json.
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        // Logs the IM in as teacher1's identifier 33010010001, signed with IMSig.
        TIMManager.getInstance().login("33010010001", IMSig.sign("33010010001"), null);
        EyuApplication.im_login_success = true;
        // Runs the callbacks the IM login posted to the main thread.
        idle();
    }

    @After
    public void imLogOut() {
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().logout(null);
        idle();
    }

    /** A conversation as the message tab keeps it: a group (4) or a person (3). */
    private static void recent(int type, String key, String data) {
        // insertOrReplace means a second row with the same key replaces the first. The data JSON
        // carries groupId and groupName for groups, or identifier and personId for people.
        DbManager.getDaoSession(EyuApplication.I).getConversationListBeanDao()
                .insertOrReplace(new ConversationListBean(key, type, 1, false, false, data, 0, false));
    }

    /** The share screen of intent, with the recent conversation id tapped. */
    private ChooseContactActivity choose(Intent intent, String id) throws Exception {
        // setClass lets tests pass any intent, including an empty one with extras, and still get
        // this screen.
        final ChooseContactActivity activity = Robolectric.buildActivity(ChooseContactActivity.class,
                intent.setClass(EyuApplication.I, ChooseContactActivity.class)).setup().get();
        // Rows load asynchronously. row returns -1 until the id is present, so waitFor keeps
        // polling.
        waitFor(() -> row(activity, id) >= 0);
        // Adapter row i is at recycler position i + 1, because position 0 holds the collect
        // action.
        clickItem((RecyclerView) activity.findViewById(R.id.recyclerView), row(activity, id) + 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    /**
     * Row ids are personIds for people, such as 10002, and group ids for groups.
     */
    private static int row(ChooseContactActivity activity, String id) {
        for (int i = 0; i < activity.adapter.getData().size(); i++) {
            if (id.equals(activity.adapter.getData().get(i).get("id"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aSharedPictureIsSentToTheChosenGroupWhoseChatOpens() throws Exception {
        recent(ConversationListBean.COMMON_GROUP_TYPE, GROUP, "{\"groupId\":\"" + GROUP + "\",\"groupName\":\"三年级一班\"}");
        // Clearing the group first lets the test expect exactly one sent message.
        IMServer.clear(TIMConversationType.Group, GROUP);
        File picture = new File(Files.createTempDirectory("share").toFile(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 8 by 8 PNG, so the picture can be decoded and sent as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // shared to the app (LaunchActivity keeps it): the main screen hands it on once
        EyuPreference.I().putString("shared_image_path", "file://" + picture.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity clears the path when it hands the picture on, so it is handed on only once.
        assertEquals("", EyuPreference.I().getString("shared_image_path", ""));
        // The intent MainActivity started is used as this screen's input.
        ChooseContactActivity activity = choose(shadowOf(main).getNextStartedActivity(), GROUP);
        waitFor(activity::isFinishing);
        List<TIMMessage> sent = IMServer.messages(TIMConversationType.Group, GROUP);
        assertEquals(1, sent.size());
        assertEquals(TIMElemType.Image, sent.get(0).getElement(0).getType());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group chat opens with the group id as its identify extra.
        assertEquals(GROUP, chat.getStringExtra("identify"));
    }

    @Test
    public void aPictureSharedAsAContentUriIsReadThroughTheResolverAndSent() throws Exception {
        recent(ConversationListBean.COMMON_GROUP_TYPE, GROUP, "{\"groupId\":\"" + GROUP + "\",\"groupName\":\"三年级一班\"}");
        IMServer.clear(TIMConversationType.Group, GROUP);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery/42");
        // The URI is a content URI rather than a file path, so the picture can only be read
        // through the resolver. Registering the stream makes the resolver return the PNG bytes.
        shadowOf(EyuApplication.I.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ChooseContactActivity activity = choose(new Intent().putExtra("imageUri", uri.toString()), GROUP);
        waitFor(activity::isFinishing);
        assertEquals(TIMElemType.Image, IMServer.messages(TIMConversationType.Group, GROUP).get(0).getElement(0).getType());
    }

    @Test
    public void aResourceGoesToAPersonAsTheChatsResourceMessage() throws Exception {
        // The row is keyed by the IM identifier, but the screen lists it under personId 10002, the
        // id choose looks for below.
        recent(ConversationListBean.C2C_CHAT_TYPE, "33010010002", "{\"identifier\":\"33010010002\",\"personId\":\"10002\"}");
        ResourcesBean resource = new ResourcesBean();
        resource.setTitle("第一课.pdf");
        resource.setFileExt("pdf");
        resource.setFid("900001");
        resource.setDownUrl("http://127.0.0.1:18080/cmsft/file/download/900001");
        ChooseContactActivity activity = choose(new Intent().putExtra("resourceBean", resource), "10002");
        waitFor(activity::isFinishing);
        List<TIMMessage> sent = IMServer.messages(TIMConversationType.C2C, "33010010002");
        // The conversation is not cleared, so the last message is taken as the one just sent.
        CustomMessage message = new CustomMessage(sent.get(sent.size() - 1));
        assertEquals(CustomMessage.Type.RESOURCE, message.getType());
        // actionParam is a JSON string inside the message data, so it is parsed twice.
        JSONObject param = new JSONObject(new JSONObject(message.getData()).getString("actionParam"));
        assertEquals("第一课.pdf", param.getString("fileName"));
        assertEquals("900001", param.getString("fileFid"));
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPersonPickedOnTheContactsScreenGetsTheResource() throws Exception {
        Contact contact = new Contact();
        contact.setPersonId("10002");
        contact.setName("李小明");
        // The contact goes into the app database that ContactActivity lists.
        EyuApplication.I.getDaoSession().getContactDao().insert(contact);
        ResourcesBean resource = new ResourcesBean();
        resource.setTitle("第一课.pdf");
        resource.setFid("900001");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, new Intent(EyuApplication.I,
                ContactActivity.class).putExtra("editType", 2).putExtra("resourcesBean", resource)).setup().get();
        // The list is the second child of the title bar's parent.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.plain_title_bar).getParent()).getChildAt(1);
        int row = 0;
        // Items are compared with the name string. If the name never appears, getItem throws once
        // the index runs past the end.
        while (!"李小明".equals(list.getAdapter().getItem(row))) {
            row++;   // contacts other tests stored come too
        }
        list.performItemClick(null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        List<TIMMessage> sent = IMServer.messages(TIMConversationType.C2C, "33010010002");
        assertEquals(CustomMessage.Type.RESOURCE, new CustomMessage(sent.get(sent.size() - 1)).getType());
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupTheUserHasLeftGetsTheFailureMessage() throws Exception {
        // @TGS#gone is not a group in school.json, so sending to it fails.
        recent(ConversationListBean.COMMON_GROUP_TYPE, "@TGS#gone", "{\"groupId\":\"@TGS#gone\",\"groupName\":\"旧群\"}");
        ChooseContactActivity activity = choose(new Intent().putExtra("imageUri", "/no/such/picture.png"), "@TGS#gone");
        waitForToast("分享失败，请稍后再试");
        // On failure the screen stays open instead of finishing.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theWorkRemindersAreNoReceiverAndTheSearchOpensBeforeAnyContactIsStored() throws Exception {
        // The studentwork row must be left out, so only 10002's row is listed.
        recent(ConversationListBean.C2C_CHAT_TYPE, "studentwork", "{\"identifier\":\"studentwork\",\"personId\":\"studentwork\"}");
        recent(ConversationListBean.C2C_CHAT_TYPE, "33010010002", "{\"identifier\":\"33010010002\",\"personId\":\"10002\"}");
        final ChooseContactActivity activity = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent(EyuApplication.I, ChooseContactActivity.class).putExtra("imageUri", "/p.png")).setup().get();
        // The test waits for both the rows and the contacts the search uses.
        waitFor(() -> !activity.adapter.getData().isEmpty() && activity.searchContacts != null);
        assertEquals(1, activity.adapter.getData().size());
        assertEquals("10002", activity.adapter.getData().get(0).get("id"));
        click(activity.findViewById(R.id.message_search_RelativeLayout));
        // Tapping search shows a popup even though no contact is stored.
        assertTrue(shadowOf(EyuApplication.I).getLatestPopupWindow().isShowing());
    }

    @Test
    public void collectingThePictureUploadsItToTheNetDisk() throws Exception {
        File picture = new File(Files.createTempDirectory("share").toFile(), "q.png");
        // Three bytes are not a valid image, yet collecting still uploads the file as it is.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ChooseContactActivity activity = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent(EyuApplication.I, ChooseContactActivity.class).putExtra("imageUri", picture.getPath())).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Position 0 is the collect row, and it reveals the upload action.
        clickItem(list, 0);
        click(list.findViewById(R.id.con_upload_to_resource));
        assertEquals("正在收藏...", ShadowToast.getTextOfLatestToast());
        // The screen toasts and finishes at once, before the upload is done.
        assertTrue(activity.isFinishing());
        // The upload counts as done once the server holds a netdisk record titled q.png for user
        // 10001.
        waitFor(() -> server.data().find("netdisk", "title", "q.png", "userId", "10001") != null);
    }
}
