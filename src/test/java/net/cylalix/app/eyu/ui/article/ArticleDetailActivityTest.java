/*
 * Robolectric tests for the article detail screens, run against the test server that
 * ArticleTestBase works with. The tests open the studio detail and the regular detail and wait for
 * the article's title. A dislike and a report are sent through the screen's dialogs and read back
 * as the last entry in the server's report collection. An id the server does not know must show
 * the server's message and the permission panel.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ArticleDetailActivityTest extends ArticleTestBase {

    /**
     * Opens the regular detail for an article id, always with platform code 330100.
     */
    private ArticleDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("platformCode", "330100");
        return open(ArticleDetailActivity.class, intent);
    }

    /**
     * Reads the newest report, taken as the last element of the article_reports collection.
     */
    private JsonObject lastReport() {
        return data("article_reports").get(data("article_reports").size() - 1).getAsJsonObject();
    }

    @Test
    public void studioArticleShowsTheArticle() throws Exception {
        // The studio detail takes the article id together with category, group and user ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudioArticleDetailActivity.class)
                .putExtra("id", "a1").putExtra("categoryId", "s1").putExtra("groupId", "g1").putExtra("uid", "10001");
        waitForText(open(StudioArticleDetailActivity.class, intent), R.id.article_title, "春季运动会圆满结束");
    }

    @Test
    public void dislikesAndReportsTheArticle() throws Exception {
        final ArticleDetailActivity detail = open("a1");
        waitForText(detail, R.id.article_title, "春季运动会圆满结束");

        // not interested: "看过了"
        click(detail.findViewById(R.id.operate_linear));
        Dialog dislike = ShadowDialog.getLatestDialog();
        // Item 1 of the dislike page is the reason 看过了; it is recorded on the server as the tag
        // seen.
        clickItem((RecyclerView) dislike.findViewById(R.id.page_1).findViewById(R.id.recycler), 1);
        click(dislike.findViewById(R.id.page_1).findViewById(R.id.confirm));
        waitForToast("将减少类似内容推荐");
        assertEquals("dislike", lastReport().get("type").getAsString());
        assertEquals("seen", lastReport().get("tags").getAsString());
        assertEquals("a1", lastReport().get("busId").getAsString());

        // report with a text of one's own: none given is refused by the dialog
        click(detail.findViewById(R.id.more_operate));
        final Dialog report = ShadowDialog.getLatestDialog();
        // Item 3 of the report list is the one that opens page 3 for the user's own text.
        clickItem((RecyclerView) report.findViewById(R.id.recycler1), 3);
        final View page3 = report.findViewById(R.id.page_3);
        assertEquals(View.VISIBLE, page3.getVisibility());
        // Confirming with the text box still empty is refused with 请输入内容, and no report is sent.
        click(page3.findViewById(R.id.confirm));
        waitForToast("请输入内容");
        ((EditText) page3.findViewById(R.id.edit)).setText("图片侵权");
        click(page3.findViewById(R.id.confirm));
        waitForToast("举报成功");
        assertEquals("accuse", lastReport().get("type").getAsString());
        assertEquals("图片侵权", lastReport().get("customContent").getAsString());
        // A successful report closes the dialog.
        assertFalse(report.isShowing());
    }

    @Test
    public void aDeletedArticleShowsTheServersMessage() throws Exception {
        // The server has no article a404, so the screen shows its message in tips and makes the
        // permission panel visible.
        ArticleDetailActivity detail = open("a404");
        waitForText(detail, R.id.tips, "文章不存在或已删除");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.permission_control).getVisibility());
    }
}
