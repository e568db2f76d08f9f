/*
 * Robolectric tests for the post editor and the screens it leads to, built on ArticleTestBase. The
 * page's script does not run, so typing is played through the page bridge. The tests check
 * inserted pictures through the JavaScript the editor evaluates, and saved results through the
 * test server's collections. Between screens, each started intent is opened by hand with open, and
 * a result is handed back with receiveResult. The tests cover publishing with a picture and a
 * column, the title and content checks, the twenty-picture limit, drafts saved on the server or in
 * a file, and the contribute screen with no columns.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.view.widget.RichEditor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditTextActivityTest extends ArticleTestBase {

    @Test
    public void writesWithAPictureChoosesAColumnPublishesAndOpensTheArticle() throws Exception {
        // The editor is opened with save-draft-on-cancel off.
        final EditTextActivity editor = openEditor(false);
        page(editor).onTitle("我的文章");
        page(editor).onContent("<p>第一段</p>");

        // a picture from the phone
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picture directory may not exist yet, so it is created before a four-byte file is
        // written there for the selector to list.
        pictures.mkdirs();
        Files.write(new File(pictures, "class.jpg").toPath(), new byte[]{1, 2, 3, 4});
        // The first button in the operate container is the picture button.
        click(((LinearLayout) editor.findViewById(R.id.operate_container)).getChildAt(0));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        ImagesSelectorActivity selector = open(ImagesSelectorActivity.class, pick);
        // Choosing the first picture finishes the selector.
        click(((LinearLayout) selector.findViewById(R.id.image_list)).getChildAt(0));
        assertTrue(selector.isFinishing());
        final RichEditor richEditor = editor.findViewById(R.id.edit_text);
        // The upload runs asynchronously. The editor is done once its last evaluated JavaScript
        // starts with RE.insertHtml(.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(shadowOf(richEditor).getLastEvaluatedJavascript()).startsWith("RE.insertHtml(");
            }
        });
        // One upload is recorded, and the inserted HTML points at the uploaded file's path.
        assertEquals(1, data("article_photos").size());
        assertTrue(shadowOf(richEditor).getLastEvaluatedJavascript().contains("article/photo/p1/class.jpg"));
        // The page would report its new content after the insert, so the test reports it through
        // the bridge with the img tag added.
        page(editor).onContent("<p>第一段</p><div><img src=\"http://127.0.0.1/article/photo/p1/class.jpg\"></div>");

        // on to the settings: the column
        click(editor.findViewById(R.id.done));
        // Done starts the settings screen, which gets the typed title.
        ArticleSettingActivity setting = open(ArticleSettingActivity.class, shadowOf(editor).getNextStartedActivity());
        assertEquals("我的文章", ((TextView) setting.findViewById(R.id.article_title)).getText().toString());
        click(setting.findViewById(R.id.column));
        // The column screen is started for a result, so its intent is taken from the
        // started-for-result record.
        ShadowActivity.IntentForResult forColumn = shadowOf(setting).getNextStartedActivityForResult();
        final ArticleContributeActivity contribute = open(ArticleContributeActivity.class, forColumn.intent);
        final RecyclerView columns = contribute.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen is used only once all five column rows have loaded.
                return columns.getAdapter().getItemCount() == 5;
            }
        });
        clickItem(columns, 2);   // 教学动态 has sub-columns: not a choice
        clickItem(columns, 3);   // 语文组
        click(contribute.findViewById(R.id.confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(contribute).getResultCode());
        // The contribute screen's result is passed back to the settings screen by hand, with the
        // same request intent.
        shadowOf(setting).receiveResult(forColumn.intent, Activity.RESULT_OK, shadowOf(contribute).getResultIntent());
        assertEquals("语文组", ((TextView) setting.findViewById(R.id.column)).getText().toString());

        // Publishing finishes the editor. The saved article, read as the second entry of articles,
        // must have the title, the chosen column's id c21 and the img tag.
        click(setting.findViewById(R.id.publish));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        JsonObject article = data("articles").get(1).getAsJsonObject();
        assertEquals("我的文章", article.get("title").getAsString());
        assertEquals("c21", article.get("categoryid").getAsString());
        assertTrue(article.get("article_content").getAsString().contains("<img"));

        // After publishing, the settings screen starts the article's detail, which shows the title
        // and the author name.
        final ArticleDetailActivity detail = open(ArticleDetailActivity.class, shadowOf(setting).getNextStartedActivity());
        waitForText(detail, R.id.article_title, "我的文章");
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aTitleAndContentAreNeededAndPicturesStopAtTwenty() throws Exception {
        EditTextActivity editor = openEditor(false);
        // A title of only spaces counts as missing.
        page(editor).onTitle("  ");
        page(editor).onContent("<p>正文</p>");
        click(editor.findViewById(R.id.done));
        waitForToast("请输入文章标题");
        page(editor).onTitle("标题");
        page(editor).onContent("");
        click(editor.findViewById(R.id.done));
        waitForToast("请输入文章内容");

        StringBuilder twenty = new StringBuilder();
        // Builds 20 img tags, a0.jpg to a19.jpg, the number at which the picture button refuses.
        for (int i = 0; i < 20; i++) {
            twenty.append("<img src=\"a").append(i).append(".jpg\">");
        }
        page(editor).onContent(twenty.toString());
        click(((LinearLayout) editor.findViewById(R.id.operate_container)).getChildAt(0));
        waitForToast("照片最多20张");
        // Once the limit is reached, no selector is started.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aDraftIsSavedOnTheServerOrElseKeptOnThePhone() throws Exception {
        // With the flag on, cancel asks whether to save a draft, and confirming sends it to the
        // server.
        EditTextActivity editor = openEditor(true);
        page(editor).onTitle("草稿标题");
        page(editor).onContent("<p>未完</p>");
        click(editor.findViewById(R.id.cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitForToast("保存草稿成功");
        assertTrue(editor.isFinishing());
        // The first draft stored on the server has the typed title.
        assertEquals("草稿标题", data("article_drafts").get(0).getAsJsonObject().get("title").getAsString());

        // a user the server does not know: its message, and the draft stays on the phone
        server.data().collection("users").get(0).getAsJsonObject().addProperty("personid", "99999");
        // A second editor is opened after the server's user record is given another person id.
        final EditTextActivity second = openEditor(true);
        page(second).onTitle("本地草稿");
        page(second).onContent("<p>离线</p>");
        click(second.findViewById(R.id.cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // The server answers 请先登录. The draft is then kept in the drafts file named with 10001,
        // written asynchronously, so the test waits for the file to hold the title.
        waitForToast("请先登录");
        final File drafts = new File(second.getFilesDir(), "article_drafts_10001.json");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return drafts.exists() && new String(Files.readAllBytes(drafts.toPath()), "UTF-8").contains("本地草稿");
            }
        });
        // The server still has only the first draft, and this editor stays open.
        assertEquals(1, data("article_drafts").size());
        assertTrue(!second.isFinishing());
    }

    @Test
    public void withoutItsColumnsTheContributeScreenIgnoresConfirm() throws Exception {
        server.stop();   // no network: the columns do not load
        ArticleContributeActivity contribute = open(ArticleContributeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleContributeActivity.class));
        // With no columns loaded, confirm leaves the screen open, while cancel finishes it.
        click(contribute.findViewById(R.id.confirm));
        assertFalse(contribute.isFinishing());
        click(contribute.findViewById(R.id.cancel));
        assertTrue(contribute.isFinishing());
    }
}
