/*
 * Robolectric test for the adapter that lists the blocks of an article being edited, in a
 * RecyclerView with a header row. Three blocks are bound: a GIF picture with text, text made only
 * of tags, and an empty block. The test taps the pictures, records the listener's calls in order
 * and checks the toast, the arrows, the hint and the hidden card.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.whty.net.article.listener.EditArticleOperateListener;
import edu.whty.net.article.models.Article;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.adapter.ArticleTemplateEditAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleTemplateEditAdapterTest {

    @Test
    public void aGifAsksForAnotherPictureAndArrowsFollowThePlace() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The blocks come from JSON. The first has a .gif image and text, the second has only an
        // empty tag, and the third is an empty object.
        List<Article> blocks = new Gson().fromJson("[{imageUrl:'http://x/a.gif', text:'<p>甲</p>'}, {text:'<b></b>'}, {}]",
                new TypeToken<List<Article>>() {}.getType());
        ArticleTemplateEditAdapter adapter = new ArticleTemplateEditAdapter(R.layout.item_article_template_edit, blocks);
        final List<String> calls = new ArrayList<>();
        // Each listener call is stored as its name and arguments, so the test can check the order
        // calls arrive in.
        adapter.setEditArticleOperateListener(new EditArticleOperateListener() {
            public void lastIndexClick(int position) { calls.add("last " + position); }
            public void add(String type, int position) { calls.add("add " + type + " " + position); }
            public void edit(String type, int position) { calls.add("edit " + type + " " + position); }
            public void select(int position) { calls.add("select " + position); }
            public void up(int position) { calls.add("up " + position); }
            public void down(int position) { calls.add("down " + position); }
            public void delete(int position) { calls.add("delete " + position); }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The header takes adapter position 0, so block n is at adapter position n + 1.
        adapter.addHeaderView(new TextView(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out at 720 by 2000 makes the list create and bind a view holder for
        // each row. Without it, findViewHolderForAdapterPosition would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);

        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        View tail = list.findViewHolderForAdapterPosition(3).itemView;
        // Tapping a GIF picture shows the change-picture toast and still reports select with the
        // block index, 0.
        first.findViewById(R.id.image_drawee).performClick();
        assertEquals("gif动图不支持编辑，您可以选择更换图片", ShadowToast.getTextOfLatestToast());
        assertEquals("select 0", calls.get(0));
        // The first block shows only the down arrow. The second, the last before the empty tail,
        // shows only the up arrow.
        assertEquals(View.GONE, first.findViewById(R.id.up_arrow).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.down_arrow).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.up_arrow).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.down_arrow).getVisibility());
        // The empty third block keeps its card hidden.
        assertEquals(View.GONE, ((RelativeLayout) tail.findViewById(R.id.card)).getVisibility());
        // text made only of tags shows the hint
        assertEquals("", ((TextView) second.findViewById(R.id.content)).getText().toString());
        assertEquals("点击编辑文字", ((TextView) second.findViewById(R.id.content)).getHint().toString());
        // The second block is not a GIF, so the tap just reports select 1.
        second.findViewById(R.id.image_drawee).performClick();
        assertEquals("select 1", calls.get(1));
    }
}
