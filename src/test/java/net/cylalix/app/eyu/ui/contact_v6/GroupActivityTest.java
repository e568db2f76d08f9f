/*
 * Tests the 群聊 screen of saved groups, in normal mode and in share mode. The groups come from the
 * contacts tab's loading, so the first test opens that tab before the screen. A tap opens the
 * group's chat. In share mode, chosen with chooseType 2 and a resource, a tap asks for
 * confirmation and sends the resource as a message. Without that loading the screen shows its
 * empty view.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMConversationType;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.contact.GroupActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My groups (the contacts tab's 群聊): the groups the user saved, each opening its chat or taking a share. */
public class GroupActivityTest extends ContactsTestBase {

    @Test
    public void theSavedGroupsAreListedAndOpenTheirChat() throws Exception {
        // the contacts tab's loading brings the saved groups (data/school.json) and the IM's groups
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the tab starts the loading that stores both the IM group and the saved
        // address-list entry.
        click(main.findViewById(R.id.tab_contact));
        waitFor(() -> EyuApplication.I.getDaoSession().getGroupDao().loadAll().size() == 1
                && DbManager.getDaoSession(EyuApplication.I).getAddressListBeanDao().loadAll().size() == 1);
        final GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.pinsectionlistview);
        // The adapter is set only once the saved groups have been read.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("群聊", ((TextView) groups.findViewById(R.id.title)).getText().toString());
        // The list has no window size, so it is laid out before its first row is read.
        layout(list);
        assertEquals("三年级一班", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the group's IM id, under the extra "identify".
        assertEquals(GROUP, chat.getStringExtra("identify"));

        // chosen on a share screen: the group gets the resource, the dialog naming the group
        ResourcesBean resource = new ResourcesBean();
        resource.setTitle("第一课.pdf");
        resource.setFileExt("pdf");
        // Emptied, so the first message in the conversation afterwards is the share.
        IMServer.clear(TIMConversationType.Group, GROUP);
        final GroupActivity share = Robolectric.buildActivity(GroupActivity.class, new Intent(EyuApplication.I, GroupActivity.class)
                .putExtra("chooseType", 2).putExtra("resourcesBean", resource)).setup().get();
        final ListView shareList = (ListView) share.findViewById(R.id.pinsectionlistview);
        waitFor(() -> shareList.getAdapter() != null);
        shadowOf(shareList).performItemClick(0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names the target group.
        assertNotNull(find(dialog.getWindow().getDecorView(), "发送给：三年级一班"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the resource, and the share screen closes.
        waitFor(share::isFinishing);
        // The message sent is a custom message of resource type.
        assertEquals(CustomMessage.Type.RESOURCE,
                new CustomMessage(IMServer.messages(TIMConversationType.Group, GROUP).get(0)).getType());
        // the row's avatar is made of the members' heads in the background: done before the next test
        waitFor(() -> CommonGroupBean.getGroupBeanById(GROUP,
                DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao()).getImageUrl() != null);
        // The extra sleep and idle let the background work and its posted tasks finish.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void noSavedGroupShowsTheEmptyView() throws Exception {
        final GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        // No loading ran in this test, and the shared setup emptied the stored groups, so there is
        // nothing to list.
        waitFor(() -> groups.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无群组", ((TextView) groups.findViewById(R.id.tip)).getText().toString());
    }
}
