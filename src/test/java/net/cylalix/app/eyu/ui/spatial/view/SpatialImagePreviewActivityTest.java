/*
 * Drives the image preview screen under Robolectric against the server field that
 * ResourcesTestBase provides. One test checks that moving the pager updates the page counter. The
 * other serves a small PNG, waits for it to load, then long-presses it and picks sheet items to
 * save the picture and to send it to a contact. holdAndChoose is the shared step: it fakes a long
 * press by advancing the main looper between the down and up events, then clicks the sheet row
 * whose text matches.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.ResourcesTestBase;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpatialImagePreviewActivityTest extends ResourcesTestBase {
    @Test
    public void swipingShowsThePageNumber() {
        // The URL list and start index go in the UrlList and Index extras; two URLs should give
        // the adapter a count of 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpatialImagePreviewActivity.class)
                .putStringArrayListExtra("UrlList", new ArrayList<>(Arrays.asList(server.baseUrl() + "/cmsft/file/download/900001",
                        server.baseUrl() + "/cmsft/file/download/900002")))
                .putExtra("Index", 0);
        SpatialImagePreviewActivity a = Robolectric.buildActivity(SpatialImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1 holds the second URL, so the counter should read 2/2, a one-based position over
        // the total.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        TextView number = (TextView) a.findViewById(R.id.title_text);
        assertEquals("2/2", number.getText().toString());
        // Color.BLACK is 0xFF000000, so OR-ing with it forces the alpha byte to 0xFF. Any white,
        // whatever its alpha, then equals Color.WHITE, while a colour that is not white keeps its
        // other RGB bits and fails.
        assertEquals(Color.WHITE, number.getCurrentTextColor() | Color.BLACK); // white (at any alpha) on the black page
    }

    /** A long press, then the item of the sheet that opens. */
    private static void holdAndChoose(ImageView image, String item) {
        // Both events share this down time, as the events of one gesture do; only the up event
        // gets the later event time.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper 800 ms lets the long-press callback posted on ACTION_DOWN run
        // before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The sheet is taken to be the latest dialog, and the first child of its content a group
        // of TextViews; a child of any other type fails the cast.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (item.equals(((TextView) box.getChildAt(i)).getText().toString())) {
                box.getChildAt(i).performClick();
                return;
            }
        }
        // Getting here means no row carried that text, so the test fails and the message names the
        // missing item.
        throw new AssertionError("no item " + item);
    }

    @Test
    public void aPictureIsSavedToThePhoneAndSentToAContact() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 ARGB bitmap compressed to PNG gives real image bytes for the server to return.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject stored = new JsonObject();
        stored.addProperty("fid", "pic1");
        stored.addProperty("size", png.size());
        stored.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        // The fid matches the last segment of the download URL built below, and size matches the
        // byte count of the stored data.
        server.data().add("files", stored);
        String url = server.baseUrl() + "/cmsft/file/download/pic1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpatialImagePreviewActivity.class)
                .putStringArrayListExtra("UrlList", new ArrayList<>(Arrays.asList(url))).putExtra("Index", 0);
        SpatialImagePreviewActivity a = Robolectric.buildActivity(SpatialImagePreviewActivity.class, intent).setup().get();
        final ImageView image = (ImageView) a.findViewById(R.id.imgView);
        // The save and send items act on the loaded picture, so the test waits until the image
        // view has a drawable.
        waitFor(() -> image.getDrawable() != null);

        holdAndChoose(image, "保存到手机");
        // The expected file is named by the MD5 of the image URL plus .jpg, under
        // FileUtil.BASEPATH; the send step later expects this same path in its imageUri extra.
        File saved = new File(FileUtil.BASEPATH + "/" + MD5.getMD5String(url) + ".jpg");
        waitFor(() -> "已保存到手机".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.isFile());

        holdAndChoose(image, "发送给联系人");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(saved.getPath(), send.getStringExtra("imageUri"));
    }
}
