/*
 * Exercises the news detail screen for the logged-in user of LoggedInTestBase. Item n1 is loaded,
 * liked and commented on, including the refusal of an empty comment, and then dismissed through
 * the "more" popup. The reasons chosen there are checked in the stored news_dislikes record. open
 * starts the screen with the item id in the id extra. listLine reads one row of the shared ll_list
 * container, whose rows change with the selected tab.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DongTDetailActivityTest extends LoggedInTestBase {

    private DongTDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DongTDetailActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(DongTDetailActivity.class, intent).setup().get();
    }

    private String listLine(DongTDetailActivity activity, int index) {
        // Every child of ll_list is cast to TextView; a row of any other kind fails the cast.
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_list)).getChildAt(index)).getText().toString();
    }

    @Test
    public void opensTheItemLikesCommentsAndDislikesItWithReasons() throws Exception {
        final DongTDetailActivity activity = open("n1");
        waitForText(activity, R.id.tv_title, "市教育局发布新学期安排");
        // The comment tab label carries the comment count, so a new comment should turn 评论 1 into
        // 评论 2.
        assertEquals("评论 1", ((TextView) activity.findViewById(R.id.tv_tab0)).getText().toString());
        assertEquals("李小明：收到", listLine(activity, 0));

        click(activity.findViewById(R.id.tv_zan));
        waitForText(activity, R.id.tv_zan, "已赞");
        // After the like, tab 2 should list the liking user first, here 王老师, the same name that
        // signs the comment below.
        click(activity.findViewById(R.id.tv_tab2));
        assertEquals("王老师", listLine(activity, 0));

        click(activity.findViewById(R.id.tv_pl));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.edit_bottom_comment).isShown();
            }
        });
        // Sending while the box is empty must be refused with a toast before any text is typed.
        click(activity.findViewById(R.id.btn_bottom_comment_send));
        waitForToast("请输入评论内容");
        ((EditText) activity.findViewById(R.id.edit_bottom_comment)).setText("好消息");
        click(activity.findViewById(R.id.btn_bottom_comment_send));
        waitForText(activity, R.id.tv_tab0, "评论 2");
        assertEquals("王老师：好消息", listLine(activity, 0));
        // A successful send hides the whole bottom comment bar, not just the edit box.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_comment).getVisibility());

        // not interested: "看过了" and blocking the author
        click(activity.findViewById(R.id.iv_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        RecyclerView reasons = (RecyclerView) content.findViewById(R.id.recycleView);
        // Reasons are picked by list position; choosing positions 0 and 2 should make the counter
        // read 2.
        clickItem(reasons, 0);
        clickItem(reasons, 2);
        assertEquals("已经选中 2 理由", ((TextView) content.findViewById(R.id.tv_cause)).getText().toString());
        click(content.findViewById(R.id.tv_ok));
        waitForToast("将减少类似内容推荐");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JsonObject dislike = data("news_dislikes").get(0).getAsJsonObject();
        assertEquals("n1", dislike.get("busId").getAsString());
        // The tags string keeps a trailing comma after 看过了. The author id goes in its own
        // busAuthorId field.
        assertEquals("看过了,", dislike.get("tags").getAsString());
        assertEquals("u900", dislike.get("busAuthorId").getAsString());

        // the item is gone for this user
        open("n1");
        waitForToast("该动态不存在");
    }

    @Test
    public void onlyTheBlockedAuthorSendsTheFallbackTag() throws Exception {
        final DongTDetailActivity activity = open("n1");
        waitForText(activity, R.id.tv_title, "市教育局发布新学期安排");
        click(activity.findViewById(R.id.iv_more));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickItem((RecyclerView) content.findViewById(R.id.recycleView), 2);
        click(content.findViewById(R.id.tv_ok));
        waitForToast("将减少类似内容推荐");
        JsonObject dislike = data("news_dislikes").get(0).getAsJsonObject();
        // With only position 2 chosen, tags holds the fallback text and contentCode is an empty
        // string.
        assertEquals("不敢兴趣", dislike.get("tags").getAsString());
        assertEquals("", dislike.get("contentCode").getAsString());
        // Unlike the first test, this checks for finishing right after the toast, without polling.
        assertTrue(activity.isFinishing());
    }
}
