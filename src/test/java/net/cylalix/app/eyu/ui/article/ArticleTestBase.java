package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.view.widget.RichEditor;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The article screens, started as the app starts them; the editor page's part is played through its
 * bridge (the page's script does not run here).
 */
public abstract class ArticleTestBase extends LoggedInTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens are left as the phone leaves them (the editor's auto-save ends when it pauses). */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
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
