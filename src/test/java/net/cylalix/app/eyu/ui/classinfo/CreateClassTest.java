/*
 * Robolectric tests of the create-class screen, each run against a fresh SchoolSession logged in
 * as teacher1 and stopped afterwards. One test creates a class and checks the stored class, the
 * creator's membership, the user's class names and the EventBus broadcast. Another uploads an icon
 * first and compares the served image with the file. A third follows the album path through the
 * image picker to the crop request. The last checks that a blank name and a name already in use
 * are refused.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateClassTest {
    private SchoolSession session;

    /**
     * EventBus subscriber that keeps only the "broadcast" string of the most recent Bundle posted
     * while it is registered; an earlier value is overwritten.
     */
    public static class Broadcasts {
        public String last;

        /**
         * Picked up by EventBus's method-name convention, so the name must stay as it is.
         */
        public void onEventMainThread(Bundle bundle) {
            last = bundle.getString("broadcast");
        }
    }

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("teacher1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void createsTheClassLogsInAgainAndTellsTheClassList() throws Exception {
        Broadcasts broadcasts = new Broadcasts();
        EventBus.getDefault().register(broadcasts);
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.class_name)).setText("  四年级二班 ");
        create.findViewById(R.id.createBtn).performClick();
        // The activity finishing is taken as the point where creation, the fresh login and the
        // broadcast have all happened.
        SchoolSession.waitFor(create::isFinishing);
        // Unregistered before the assertions so the default bus, which every test shares, keeps no
        // subscriber from this test.
        EventBus.getDefault().unregister(broadcasts);

        JsonObject stored = session.server.data().find("classes", "groupName", "四年级二班");
        assertNotNull(stored);
        // The class's master must be the creator, teacher1, whose person id is 10001.
        assertEquals("10001", stored.get("groupMasterId").getAsString());
        // The creator must also be stored as a member of the new class, matched by its groupId and
        // person id 10001.
        assertNotNull(session.server.data().find("classMembers", "groupId", stored.get("groupId").getAsString(),
                "personid", "10001"));
        // After creating, the app logs in again, and the refreshed user must list the new class
        // among its class names.
        assertTrue(EyuApplication.I.getJyUser().getClassname().contains("四年级二班"));
        assertEquals("update_join_class_success", broadcasts.last);
    }

    @Test
    public void theClassIconIsUploadedAndTheClassShowsIt() throws Exception {
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the upload address at the test server, so the icon is stored where the server can
        // serve it back.
        HttpActions.ARTICLE = session.server.baseUrl() + "/";
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        ImageView photo = (ImageView) create.findViewById(R.id.iv_photo);
        // The current drawable is kept so the wait below can tell, by reference, when the uploaded
        // icon has replaced it.
        Drawable before = photo.getDrawable();
        create.uploadPostPhoto(icon.getPath());
        SchoolSession.waitFor(() -> photo.getDrawable() != before);
        ((EditText) create.findViewById(R.id.class_name)).setText("四年级三班");
        create.findViewById(R.id.createBtn).performClick();
        SchoolSession.waitFor(create::isFinishing);
        // The class stores the icon as a URL in groupIcon, which is read back here.
        String url = session.server.data().find("classes", "groupName", "四年级三班").get("groupIcon").getAsString();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The bytes the server returns for that URL must equal the PNG written above, so nothing
        // is re-encoded on the way.
        assertArrayEquals(Files.readAllBytes(icon.toPath()), served);
    }

    @Test
    public void aPictureFromTheAlbumGoesOnToTheCrop() throws Exception {
        // The picture sits in the public Pictures folder, where the album picker is expected to
        // find it.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "班徽.png");
        picture.getParentFile().mkdirs();
        // An empty file is enough: only its path is checked, at the crop step.
        new FileOutputStream(picture).close();
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        create.findViewById(R.id.settings_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.local_img_btn).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The pick request must resolve to the app's own image selector.
        assertEquals(ImagesSelectorActivity.class.getName(), create.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        // The picker is built from a copy of the pick intent, and its first row is tapped to
        // choose the picture.
        ImagesSelectorActivity picker = Robolectric.buildActivity(ImagesSelectorActivity.class, new Intent(pick)).setup().get();
        ((ViewGroup) picker.findViewById(R.id.image_list)).getChildAt(0).performClick();
        // The picker's result is delivered back to the create screen as if the picker had
        // finished.
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent crop = shadowOf(create).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must carry the chosen file's path as its data.
        assertEquals(picture.getPath(), crop.getData().getPath());
    }

    @Test
    public void anEmptyOrTakenNameIsRefused() throws Exception {
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.class_name)).setText("   ");
        create.findViewById(R.id.createBtn).performClick();
        // A name of spaces alone counts as empty once trimmed, so no request is made and the
        // screen shows this toast.
        assertEquals("请输入班级名称", ShadowToast.getTextOfLatestToast());

        android.os.SystemClock.sleep(1);
        // Runs the main-looper tasks left by the first attempt before the second one.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.class_name)).setText("三年级一班");
        create.findViewById(R.id.createBtn).performClick();
        // 三年级一班 already exists in the test data, so the server refusal appears as a toast, and the
        // screen stays open.
        SchoolSession.waitFor(() -> "班级名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }
}
