/*
 * Drives the discussion-creating activity under Robolectric, with teacher1 logged in against the
 * test server supplied by LoggedInTestBase. open() logs in, sets up HTTP and builds the activity
 * in message-range mode. chooseTheClass plays the range chooser end to end and hands its result
 * back. The main test attaches one audio, submits, and then checks the stored discussion, the IM
 * group and the local feed. The other tests check the row for an audio with no readable duration,
 * and the refusals for a missing subject or range.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发起讨论 as the message tab's "+" opens it (range: a message's classes and groups), teacher1 logged in. */
public class ClassCreateOftenGroupActivityTest extends LoggedInTestBase {

    /**
     * The login and HttpActions.initEnvironment both run before the activity is built, so its
     * setup already sees the logged-in user.
     */
    private ClassCreateOftenGroupActivity open() throws Exception {
        logIn("teacher1", "123456");
        HttpActions.initEnvironment();
        Intent intent = new Intent(EyuApplication.I, ClassCreateOftenGroupActivity.class)
                .putExtra("range_type", ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE).putExtra("classType", 0);
        return Robolectric.buildActivity(ClassCreateOftenGroupActivity.class, intent).setup().get();
    }

    /** The range chooser it starts, with the whole of 三年级一班 ticked, handed back. */
    private void chooseTheClass(ClassCreateOftenGroupActivity create) throws Exception {
        click(create.findViewById(R.id.receive_range));
        // Robolectric only records the start, so the test builds the chooser itself from the
        // captured intent.
        Intent started = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(ClassInfoChooseActivity.class.getName(), started.getComponent().getClassName());
        final ClassInfoChooseActivity choose = Robolectric.buildActivity(ClassInfoChooseActivity.class, started).setup().get();
        // Polls until the chooser's load has saved the contact book with its single parent, so the
        // class list is filled before it is laid out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ContactClass book = (ContactClass) EyuApplication.I.readObject(ContactClass.key);
                return book != null && book.getmParentList().size() == 1;
            }
        });
        RecyclerView classes = (RecyclerView) ((ViewGroup) choose.findViewById(R.id.choose_content)).getChildAt(0);
        // Measuring and laying out give the RecyclerView real bounds; without them it binds no
        // child views to find or click.
        classes.measure(720, 2000);
        classes.layout(0, 0, 720, 2000);
        assertFalse(classes.getChildAt(0).findViewById(R.id.iv_choose).isSelected());   // its circle shows the choice
        click(classes.getChildAt(0).findViewById(R.id.tv_click));
        // Laying out again after the click lets the row show the new selected state of its circle.
        classes.layout(0, 0, 720, 2000);
        assertTrue(classes.getChildAt(0).findViewById(R.id.iv_choose).isSelected());
        assertEquals("三年级一班", ((TextView) choose.findViewById(R.id.tv_choose)).getText().toString());
        click(choose.findViewById(R.id.rightText));
        // Separately built activities do not pass results to each other, so the chooser's result
        // intent is delivered by hand.
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("三年级一班", ((TextView) create.findViewById(R.id.receive_range)).getText().toString());
    }

    @Test
    public void aDiscussionWithAnAudioGoesToTheChosenClassAndShowsInTheFeed() throws Exception {
        ClassCreateOftenGroupActivity create = open();
        ((EditText) create.findViewById(R.id.et_content)).setText("周末读什么书");
        chooseTheClass(create);
        // Turns the discussion open. The tips appear, and the stored record later carries
        // isOpenDiscussion "1".
        create.findViewById(R.id.isComment).performClick();
        assertEquals(android.view.View.VISIBLE, create.findViewById(R.id.comment_tips).getVisibility());

        // 音频: the recorder's file comes back and is uploaded
        click(create.findViewById(R.id.work_attach));
        // Index 1 of the attach sheet is the audio entry, which starts the recorder for a result.
        clickSheetItem(1);
        Intent recorder = shadowOf(create).getNextStartedActivityForResult().intent;
        File audio = File.createTempFile("record", ".mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // Registers a duration of 3000 ms for this file path with the shadow player; 3000 / 1000
        // gives the 3'' row text and the stored voiceLength of 3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(create).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("musicUrls", audio.getPath()));
        final LinearLayout voice = (LinearLayout) create.findViewById(R.id.voice_extra);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return voice.getChildCount() == 1;
            }
        });
        assertEquals("3''", ((TextView) voice.getChildAt(0).findViewById(R.id.content_timspan)).getText().toString());
        // a second audio is refused
        click(create.findViewById(R.id.work_attach));
        clickSheetItem(1);
        waitForToast("最多只能上传1个音频");

        click(create.findViewById(R.id.rightBtn5));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are waited on: the server record, and the activity finishing
                // after the submit.
                return server.data().find("discussions", "subject", "周末读什么书") != null && create.isFinishing();
            }
        });
        JsonObject made = server.data().find("discussions", "subject", "周末读什么书");
        // Exactly two member ids are stored, matching the two members the IM server reports for
        // the new id below.
        assertEquals("[\"10001\",\"10003\"]", made.get("members").toString());
        assertEquals("3001", made.get("classId").getAsString());   // the feed names the class by its id
        assertEquals("1", made.get("isOpenDiscussion").getAsString());
        assertEquals(3, made.get("voiceLength").getAsInt());
        // The audio's path points at the server's download path, which shows the upload happened
        // before the discussion was stored.
        assertTrue(made.get("voicePath").getAsString().contains("/cmsft/file/download/"));
        final String id = made.get("discussionId").getAsString();
        assertEquals(2, IMServer.members(id).size());
        assertTrue(create.isFinishing());

        // Loads the discussion list into the local database; the poll ends once the new discussion
        // id can be read through the DAO.
        ClassMessageBean.loadDiscussionList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ClassMessageBean.getClassMessageBeanById(id, DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao()) != null;
            }
        });
    }

    /**
     * The sheet's entries are the children of the first view in the dialog's content frame. Idling
     * afterwards runs the work the click posted.
     */
    private static void clickSheetItem(int index) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void anAudioThePlayerCannotReadStillGetsItsRow() throws Exception {
        ClassCreateOftenGroupActivity create = open();
        click(create.findViewById(R.id.work_attach));
        clickSheetItem(1);
        Intent recorder = shadowOf(create).getNextStartedActivityForResult().intent;
        File audio = File.createTempFile("record", ".mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // No media info is registered for this path, so the player cannot report a duration.
        shadowOf(create).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("musicUrls", audio.getPath()));
        final LinearLayout voice = (LinearLayout) create.findViewById(R.id.voice_extra);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return voice.getChildCount() == 1;
            }
        });
        // With no duration known, the row still appears and shows 0''.
        assertEquals("0''", ((TextView) voice.getChildAt(0).findViewById(R.id.content_timspan)).getText().toString());
    }

    @Test
    public void aSubjectAndARangeAreAskedFor() throws Exception {
        ClassCreateOftenGroupActivity create = open();
        click(create.findViewById(R.id.rightBtn5));
        waitForToast("请输入讨论主题");
        ((EditText) create.findViewById(R.id.et_content)).setText("周末读什么书");
        click(create.findViewById(R.id.rightBtn5));
        waitForToast("请选择接收范围");
        // The button stays enabled after both refusals, and the collection still holds its 2
        // records, so no discussion was stored.
        assertTrue(create.findViewById(R.id.rightBtn5).isEnabled());
        assertEquals(2, server.data().collection("discussions").size());
    }
}
