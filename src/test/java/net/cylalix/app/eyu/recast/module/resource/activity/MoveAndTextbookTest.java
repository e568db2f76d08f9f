/*
 * Robolectric tests of moving a netdisk file into a folder or into a textbook chapter, and of the
 * boutique and shared resource lists for one chapter. Each move test passes the same file f1,
 * built from JSON, to its activity as an extra. It checks that a move before a target is chosen is
 * refused with a toast, then picks a target, confirms, waits for the activity to finish and checks
 * the server's records. The list test picks chapter ch1 and refreshes each screen before waiting
 * for its single row.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.recast.module.resource.ResourcesTestBase;




import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoveAndTextbookTest extends ResourcesTestBase {
    /**
     * Gson parses this string leniently, so the unquoted names and single quotes are accepted. The
     * file sits at the root, parentId '0', with contentId f1, which the move tests look up on the
     * server.
     */
    private ResourcesBean lesson() {
        return new Gson().fromJson("{contentId: 'f1', parentId: '0', title: '第一课.pdf', fid: '900001', fileExt: 'pdf',"
                + " fileLength: 5, resourceType: 0}", ResourcesBean.class);
    }

    @Test
    public void fileMovesIntoAFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveFileActivity.class).putExtra("ResourcesBean", lesson());
        final MoveFileActivity a = Robolectric.buildActivity(MoveFileActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // At least three rows must be loaded before position 1 is clicked below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // A move clicked before another folder is picked only shows the already-in-the-folder
        // toast.
        a.findViewById(R.id.btn_move).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.already_in_the_folder), ShadowToast.getTextOfLatestToast());

        a.onItemClick((BaseQuickAdapter) list.getAdapter(), null, 1); // 教案 (0 is 教材资源)
        waitFor(() -> "d1".equals(a.curSelectedCatalog.getContentId()));
        a.findViewById(R.id.btn_move).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the confirm dialog starts the move; the test then waits for the
        // activity to finish and expects f1's parentId on the server to be d1.
        confirm.findViewById(R.id.nifty_button_right).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("d1", item("netdisk", "contentId", "f1").get("parentId").getAsString());
    }

    @Test
    public void fileMovesIntoATextbookChapter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveResourceToTextbookActivity.class)
                .putExtra("ResList", new java.util.ArrayList<>(java.util.Collections.singletonList(lesson())));
        final MoveResourceToTextbookActivity a = Robolectric.buildActivity(MoveResourceToTextbookActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_move).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择教材章节", ShadowToast.getTextOfLatestToast());

        // The chapter fragment's root view is the chapter ListView. Two chapters load from the
        // dataset, and position 1 has to be ch2, as the final check shows.
        final ListView chapters = (ListView) a.mChooseChapterFragment.getView();
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2);
        chapters.performItemClick(null, 1, 1);
        a.findViewById(R.id.btn_move).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ch2", item("textbookRes", "title", "第一课.pdf").get("chapterId").getAsString());
        // Moving into a chapter also takes the file out of the netdisk collection.
        assertNull(item("netdisk", "contentId", "f1"));
    }

    @Test
    public void boutiqueAndSharedListsShowTheChaptersResources() throws Exception {
        final BoutiqueResourcesActivity b = Robolectric.buildActivity(BoutiqueResourcesActivity.class).setup().get();
        // onRefresh(null) is called after the chapter is set, so the load uses ch1; the single
        // result must be b1, with totalCount 1.
        b.onChapterChosen("ch1", "第一单元");
        b.onRefresh(null);
        final RecyclerView list = (RecyclerView) b.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals(1, b.totalCount);
        assertEquals("b1", ((ResInfo) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getResId()); // what 收藏 stores

        final SharedResourcesActivity s = Robolectric.buildActivity(SharedResourcesActivity.class).setup().get();
        s.onChapterChosen("ch1", "第一单元");
        s.onRefresh(null);
        final RecyclerView shared = (RecyclerView) s.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) shared.getAdapter()).getData().size() == 1);
    }
}
