package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.view.widget.RichEditor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The article screens, started as the app starts them; the editor page's part is played through its
 * bridge (the page's script does not run here).
 */
public abstract class ArticleTestBase extends LoggedInTestBase {

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The post editor, its page loaded. */
    protected EditTextActivity openEditor(boolean saveAsDraftOnCancel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class);
        intent.putExtra("type", "post");
        intent.putExtra("go_to_preview", true);
        intent.putExtra("flag", saveAsDraftOnCancel);
        EditTextActivity editor = open(EditTextActivity.class, intent);
        RichEditor page = editor.findViewById(R.id.edit_text);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/editor_with_title.html");
        return editor;
    }

    /** What the page reports after the user typed. */
    protected RichEditor.Bridge page(EditTextActivity editor) {
        return (RichEditor.Bridge) shadowOf((RichEditor) editor.findViewById(R.id.edit_text)).getJavascriptInterface("RichEditorBridge");
    }
}
