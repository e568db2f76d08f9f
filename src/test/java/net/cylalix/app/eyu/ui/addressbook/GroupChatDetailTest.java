/*
 * Robolectric tests for the group chat detail screen, run under a session logged in as teacher1.
 * Each test opens the screen through open with the group's id, a name and the group flag. It then
 * waits for the screen to finish loading and checks its views, the activities it starts, its
 * toasts or the rows left in the database. setUp must log in before any screen is built. tearDown
 * destroys whatever controller open stored, so each test has to call open before it ends.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.MessageDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.ui.message.GroupMemberActivity;
import net.cylalix.app.eyu.utils.LocalFileControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatDetailTest {
    /**
     * Created and logged in again before each test and stopped after it, so no test keeps another
     * test's session.
     */
    private SchoolSession session;

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("teacher1");
    }

    /**
     * Destroys the screen first and then stops the session it was loaded under; this needs
     * controller to be set, which only open does.
     */
    @After
    public void tearDown() {
        controller.destroy();
        session.stop();
    }

    /**
     * Holds the controller of the last screen built by open, so tearDown can destroy it.
     */
    private ActivityController<ChatDatailForGroupActivity> controller;

    /**
     * Builds the detail screen for groupId and runs it through Robolectric's setup (create, start
     * and resume). The intent always carries the name 群聊 and isGroup 1.
     */
    private ChatDatailForGroupActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDatailForGroupActivity.class)
                .putExtra("chatId", groupId).putExtra("chatName", "群聊").putExtra("isGroup", 1);
        controller = Robolectric.buildActivity(ChatDatailForGroupActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void groupDetailShowsTheStoredGroupAndClearsItsHistory() throws Exception {
        // The seeded data is group g1 listing members 10001 and 10003, one stored user for each
        // id, and one message in chat g1. The screen should show all of it and then clear the
        // message.
        DaoSession db = EyuApplication.I.getDaoSession();
        Group group = new Group();
        group.setGroupId("g1");
        group.setGroupName("语文组");
        group.setMembers("10001,10003");
        group.setAdmin(0);
        group.setState("1");
        db.getGroupDao().insert(group);
        for (User member : new User[]{new User(null, "10001", "王老师"), new User(null, "10003", "张老师")}) {
            member.setGroupId("g1");
            db.getUserDao().insert(member);
        }
        SchoolSession.insertMessage("g1", 1, "明天教研");

        ChatDatailForGroupActivity detail = open("g1");
        TextView count = (TextView) detail.findViewById(R.id.member_num);
        // Loading finishes asynchronously, so the member count is read only once its text is
        // non-empty.
        SchoolSession.waitFor(() -> count.getText().length() > 0);
        // The two ids in the stored members string give the count shown as 2人.
        assertEquals("2人", count.getText().toString());
        assertEquals("语文组", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());
        // The member grid gets one child per stored member user, two here.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.group_member)).getChildCount());
        assertTrue(((CheckBox) detail.findViewById(R.id.messageNotifyBox)).isChecked());

        detail.findViewById(R.id.group_layout).performClick();
        Intent members = shadowOf(detail).getNextStartedActivity();
        // The member list screen gets the stored members string exactly as it was inserted.
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("10001,10003", members.getStringExtra("members"));

        detail.findViewById(R.id.look_chat_message).performClick();
        // The history dialog's right button confirms the clear, and after it no message with chat
        // id g1 remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right).performClick();
        assertEquals(0, db.getMessageDao().queryBuilder().where(MessageDao.Properties.ChatId.eq("g1")).count());
    }

    @Test
    public void anUnknownGroupIsToldAndACameraPhotoPostedOnTheBusGoesToCropping() throws Exception {
        // No group with id nope is stored, so loading fails and the failure toast is expected.
        ChatDatailForGroupActivity detail = open("nope");
        SchoolSession.waitFor(() -> "获取群信息失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The camera result arrives as an Intent posted on the event bus, with the camera flag and
        // the image path. Idling the main looper delivers it before the started activity is
        // checked.
        EventBus.getDefault().post(new Intent().putExtra("Use_Camera_flag", true).putExtra("image_path", "/sdcard/a.jpg"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.android.camera.action.CROP", shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void aCropAnsweredWithoutAnIntentGivesTheGroupItsPhoto() throws Exception {
        ChatDatailForGroupActivity detail = open("g1");
        EventBus.getDefault().post(new Intent().putExtra("Use_Camera_flag", true).putExtra("image_path", "/sdcard/a.jpg"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The crop request carries an output Uri. The test plays the crop screen by writing an
        // image to that Uri's path itself.
        Intent crop = shadowOf(detail).getNextStartedActivity();
        // the crop writes its output file and answers OK with no intent
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            // An 8 by 8 PNG is enough to give the output file real image content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the crop with RESULT_OK and a null intent, so the screen has to find the cropped
        // picture through the output file alone.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
        // The group's photo is expected at the group photo directory plus the group id plus .jpg,
        // here g1.jpg.
        assertTrue(new File(LocalFileControl.getInstance(detail).getGroupPhotoPath() + "g1.jpg").exists());
    }
}
