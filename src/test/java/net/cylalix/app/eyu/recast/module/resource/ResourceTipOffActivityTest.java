/*
 * Tests the report screen for a resource. open() passes a ResourcesBean with uploader id 10002 in
 * the intent, and each test fills the radio group and text fields, then presses commit. A complete
 * report must reach the server's reports data and finish the activity with the success toast. A
 * report missing the type or the description must be refused with a toast, and nothing is stored.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.activity.ResourceTipOffActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceTipOffActivityTest extends ResourcesTestBase {
    private ResourceTipOffActivity open() {
        ResourcesBean res = new ResourcesBean();
        res.setTitle("第一课.pdf");
        res.setFileExt("pdf");
        res.setUserId("10002");
        res.setUserName("李老师");
        res.setCreateTime("2026-12-02 09:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceTipOffActivity.class)
                .putExtra("ResourcesBean", res);
        return Robolectric.buildActivity(ResourceTipOffActivity.class, intent).setup().get();
    }

    @Test
    public void reportGoesToTheServer() throws Exception {
        final ResourceTipOffActivity a = open();
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb4);
        ((EditText) a.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) a.findViewById(R.id.content_edit)).setText("盗用他人课件");
        a.findViewById(R.id.btn_commit).performClick();
        // The test waits for the activity to finish before reading the toast and the stored
        // report.
        waitFor(() -> a.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Choosing rb4 must store illegaltype 3 and targetorgid 8888888888. These asserts fix that
        // mapping, so reordering the radio buttons or changing where the org id comes from breaks
        // them.
        assertEquals("3", item("reports", "targetpersonid", "10002").get("illegaltype").getAsString());
        assertEquals("8888888888", item("reports", "targetpersonid", "10002").get("targetorgid").getAsString());
    }

    @Test
    public void missingTypeOrTextIsRefused() {
        ResourceTipOffActivity a = open();
        // With nothing filled in, the type check is the one that fires first.
        a.findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择举报类型", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb1);
        ((EditText) a.findViewById(R.id.phone_edit)).setText("13800000001");
        a.findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入举报说明", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server, so the reports collection must stay empty.
        assertTrue(server.data().collection("reports").size() == 0);
    }
}
