/*
 * Tests GroupChatActivity against IMServer loaded from data/school.json, with TEACHER logged in to
 * the IM and the group's stored messages cleared before each test. open builds the chat for a
 * group and keeps its controller, so imLogOut can pause, stop and destroy it before logging out.
 * The tests cover incoming and sent text with an @ mention also posted to the server's
 * alt_messages, checks on a file before it is sent, a collected article sent as a CustomMessage, a
 * group picture made from the members, sending to a group the user is not in, and refusing to open
 * a chat without the IM login. GROUP, TEACHER, STUDENT and text are also used by
 * GroupChatSettingTest.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.tim.timApp.utils.GroupImageUtils;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;
import net.cylalix.app.eyu.ui.classinfo.ClassMemberActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat (teacher1 logged in to the IM, the group of data/school.json). */
public class GroupChatTest extends LoggedInTestBase {
    /**
     * IM identifiers of the group and of two accounts in data/school.json.
     */
    static final String GROUP = "@TGS#3A1B2C";
    static final String TEACHER = "33010010001";
    static final String STUDENT = "33010010002";

    /**
     * Set by open and shut down by imLogOut; null when a test opened no chat.
     */
    private ActivityController<GroupChatActivity> controller;

    @Before
    public void imLogIn() throws Exception {
        DbManager.resert();
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        TIMManager.getInstance().login(TEACHER, IMSig.sign(TEACHER), null);
        IMServer.clear(TIMConversationType.Group, GROUP);   // the tests' own messages only
        EyuApplication.im_login_success = true;
        idle();
    }

    @After
    public void imLogOut() {
        // The chat's lifecycle is ended while the IM is still logged in.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().logout(null);
        idle();
    }

    GroupChatActivity open(String group, String name) {
        Intent intent = new Intent(EyuApplication.I, GroupChatActivity.class).putExtra("identify", group).putExtra("name", name);
        controller = Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Gives the IM message a TextMessage wraps around the string, for IMServer.arrive.
     */
    static TIMMessage text(String s) {
        return new TextMessage(s).getMessage();
    }

    static String lastText(ListView list) {
        // The last list item must be a TextMessage or the cast fails; getTitle is given a null
        // argument.
        TextMessage m = (TextMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return m.getTitle(null);
    }

    @Test
    public void aGroupShowsItsMessagesTakesNewOnesAndSendsTextWithAMentionToTheServer() throws Exception {
        // A message arriving before the chat opens is loaded as history, so the list holds just
        // that one.
        IMServer.arrive(TIMConversationType.Group, GROUP, STUDENT, text("老师好"));
        idle();
        GroupChatActivity chat = open(GROUP, "三年级一班");
        final ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("老师好", lastText(list));

        // another member writes while the chat is open
        IMServer.arrive(TIMConversationType.Group, GROUP, STUDENT, text("作业交了"));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("作业交了", lastText(list));

        // "@" opens the member chooser; the chosen member goes into the text
        EditText input = (EditText) chat.findViewById(R.id.input);
        input.getText().append("收到 ");
        // The "@" is appended as its own edit after the text already typed, and this is what
        // starts the member chooser.
        input.getText().append("@");
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ClassMemberActivity.class.getName(), chooser.getComponent().getClassName());
        Contact student = new Contact();
        student.setPersonId("10002");
        student.setName("李小明");
        // The chosen Contact's name is inserted after the "@" with a trailing space, giving the
        // text checked next.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", student));
        assertEquals("收到 @李小明 ", input.getText().toString());

        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("收到 @李小明 ", lastText(list));
        List<TIMMessage> stored = IMServer.messages(TIMConversationType.Group, GROUP);
        // Index 2: the two arrived messages come first, then the sent one, whose sender is the
        // logged-in TEACHER.
        assertEquals(TEACHER, stored.get(2).getSender());
        assertEquals("", input.getText().toString());
        // The mention also reaches the server as one alt_messages row; its toAccount is "330100"
        // followed by the contact's person id 10002.
        waitFor(() -> data("alt_messages").size() == 1);
        JsonObject alt = data("alt_messages").get(0).getAsJsonObject();
        assertEquals("33010010002", alt.get("toAccount").getAsString());
        assertEquals(GROUP, alt.get("groupId").getAsString());
        assertEquals("王老师", alt.get("fromName").getAsString());
    }

    @Test
    public void filesAreCheckedBeforeSendingAndCollectedArticlesGoAsTheAppsMessage() throws Exception {
        GroupChatActivity chat = open(GROUP, "三年级一班");
        ListView list = (ListView) chat.findViewById(R.id.list);
        click(chat.findViewById(R.id.btn_file));
        // The same file-picker intent is answered three times with different paths.
        Intent files = shadowOf(chat).getNextStartedActivityForResult().intent;
        File missing = new File(chat.getCacheDir(), "missing.doc");
        shadowOf(chat).receiveResult(files, Activity.RESULT_OK, paths(missing));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        File big = new File(chat.getCacheDir(), "big.doc");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 11 × 1024 × 1024 bytes, large enough that the chat refuses the file with a toast.
            f.setLength(11 * 1024 * 1024);
        }
        shadowOf(chat).receiveResult(files, Activity.RESULT_OK, paths(big));
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast());
        File doc = new File(chat.getCacheDir(), "plan.doc");
        Files.write(doc.toPath(), "plan".getBytes());
        shadowOf(chat).receiveResult(files, Activity.RESULT_OK, paths(doc));
        // Only the existing small file is sent, so the store holds one message and its summary
        // names the file.
        waitFor(() -> IMServer.messages(TIMConversationType.Group, GROUP).size() == 1);
        assertEquals("[文件]plan.doc", ((Message) list.getAdapter().getItem(0)).getSummary());

        click(chat.findViewById(R.id.btn_collection));
        Intent collection = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The article goes out as a CustomMessage whose data holds userAction and an actionParam
        // JSON string carrying the title as fileName.
        ArticleDetail article = new Gson().fromJson("{\"id\":\"a1\",\"title\":\"春游安排\",\"platformCode\":\"330100\"}", ArticleDetail.class);
        shadowOf(chat).receiveResult(collection, Activity.RESULT_OK, new Intent().putExtra("data", article));
        waitFor(() -> IMServer.messages(TIMConversationType.Group, GROUP).size() == 2);
        CustomMessage sent = (CustomMessage) MessageFactory.getMessage(IMServer.messages(TIMConversationType.Group, GROUP).get(1));
        JSONObject json = new JSONObject(sent.getData());
        assertEquals(888666892, json.getInt("userAction"));
        assertEquals("春游安排", new JSONObject(json.getString("actionParam")).getString("fileName"));
    }

    /**
     * Wraps one path in the "paths" string-list extra of the picker's result.
     */
    static Intent paths(File f) {
        return new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(f.getPath())));
    }

    @Test
    public void aGroupPictureIsMadeFromTheMembersPictures() throws Exception {
        CommonGroupBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao();
        CommonGroupBean bean = new CommonGroupBean();
        bean.setGroupId(GROUP);
        // A group row with only its id is stored first; getGroupImageResource then fills in its
        // members and an image file.
        dao.insertOrReplace(bean);
        ImageView view = new ImageView(EyuApplication.I);
        GroupImageUtils.getGroupImageResource(EyuApplication.I, dao, GROUP, view, 90, 90, 2, R.drawable.head_other, 0xffeeeeee);
        // The picture is made asynchronously, so the stored image path is polled for.
        waitFor(() -> !EmptyUtils.isEmpty(CommonGroupBean.getGroupBeanById(GROUP, dao).getImageUrl()));
        CommonGroupBean made = CommonGroupBean.getGroupBeanById(GROUP, dao);
        // Members are stored as IM accounts joined with "、", TEACHER before STUDENT.
        assertEquals(TEACHER + "、" + STUDENT, made.getMembers());
        assertTrue(new File(made.getImageUrl()).exists());
        assertEquals(90, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sendingToAGroupTheUserLeftTellsSo() throws Exception {
        // The group is made from STUDENT alone, without TEACHER, so sending to it is refused and
        // nothing is stored.
        IMServer.addGroup("@TGS#OTHER", "别的群", STUDENT, STUDENT);
        GroupChatActivity chat = open("@TGS#OTHER", "别的群");
        ((EditText) chat.findViewById(R.id.input)).setText("在吗");
        click(chat.findViewById(R.id.btn_send));
        waitForToast("您已退出讨论组");
        assertTrue(IMServer.messages(TIMConversationType.Group, "@TGS#OTHER").isEmpty());
    }

    @Test
    public void theChatNeedsTheImLogin() {
        // With the flag cleared, navToChat shows the exception tip and starts no activity.
        EyuApplication.im_login_success = false;
        GroupChatActivity.navToChat(EyuApplication.I, GROUP, "三年级一班");
        assertEquals(EyuApplication.I.getString(R.string.chat_exception_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(EyuApplication.I).getNextStartedActivity());
    }
}
