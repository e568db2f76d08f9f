/*
 * WebView-based rich text editor. The constructor enables JavaScript, registers a Bridge under the
 * name RichEditorBridge and reports, after each finished page, whether its URL is one of the
 * editor asset pages. Commands go one way, as exec calls to functions of the page's RE object with
 * string arguments escaped by quote. The page pushes its content and title back through the
 * bridge, where they are cached in volatile fields, and focus and decoration changes are posted to
 * the main thread for the listeners. getHtml and getTitle return only the latest cached values and
 * never query the page.
 */
package net.cylalix.app.eyu.ui.article.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich text editor: a web view running the editor page (assets editor.html, or
 * editor_with_title.html with a title field). Commands go to the page's RE object; the page
 * reports its content, title, focus and the decorations at the caret through the "RichEditorBridge"
 * interface.
 */
public class RichEditor extends WebView {
    /**
     * Decorations the page may report at the caret; onState matches reported names to these,
     * ignoring case.
     */
    public enum Type {
        BOLD, ITALIC, UNDERLINE, SMALL, NORMAL, LARGE, JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean isFocus);

        void titleFocusChange(boolean isFocus);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile because the bridge writes these on the page's thread while the UI thread reads
     * them; they start empty and are never set to null.
     */
    private volatile String contents = "";
    private volatile String title = "";
    private AfterInitialLoadListener loadListener;
    private OnDecorationStateListener decorationListener;
    private OnFocusChangeListener focusListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches the Bridge methods as window.RichEditorBridge; only methods marked
        // @JavascriptInterface are exposed.
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadListener != null) {
                    loadListener.onAfterInitialLoad(url != null && url.startsWith("file:///android_asset/editor"));
                }
            }
        });
    }

    /** Calls from the editor page (on a page thread; handed to the main thread). */
    public class Bridge {
        @JavascriptInterface
        public void onContent(final String html) {
            // Content and title are only stored, with no listener call; a null becomes an empty
            // string.
            contents = html == null ? "" : html;
        }

        @JavascriptInterface
        public void onTitle(final String text) {
            title = text == null ? "" : text;
        }

        @JavascriptInterface
        public void onFocus(final String part, final boolean focused) {
            // The null check runs on the main thread too, so a listener set between the page's
            // call and the post is still used.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (focusListener == null) {
                        return;
                    }
                    // Any part other than "title" counts as the body.
                    if ("title".equals(part)) {
                        focusListener.titleFocusChange(focused);
                    } else {
                        focusListener.onFocusChange(focused);
                    }
                }
            });
        }

        /** states: the decoration names at the caret, comma separated (e.g. "BOLD,JUSTIFYLEFT"). */
        @JavascriptInterface
        public void onState(final String states) {
            final List<Type> types = new ArrayList<>();
            // Names are trimmed and compared ignoring case, and unknown names are dropped; e.g. "
            // bold, justifyleft,foo" gives [BOLD, JUSTIFYLEFT], while null or an empty string
            // gives an empty list.
            for (String name : (states == null ? "" : states).split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equalsIgnoreCase(name.trim())) {
                        types.add(type);
                    }
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (decorationListener != null) {
                        // The raw states string goes to the listener along with the parsed list.
                        decorationListener.onStateChangeListener(states, types);
                    }
                }
            });
        }
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        loadListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationListener = listener;
    }

    public void setmOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public String getHtml() {
        return contents;
    }

    public void setHtml(String html) {
        // The cache is updated at once, so getHtml returns the new value even before the page
        // applies it or reports back.
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + quote(contents) + ")");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String text) {
        title = text == null ? "" : text;
        exec("RE.setTitle(" + quote(title) + ")");
    }

    public void insertHtml(String html) {
        // Inserted HTML is not added to the cache; getHtml changes only when the page reports
        // through onContent.
        exec("RE.insertHtml(" + quote(html) + ")");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ")");
    }

    public void focusEditor() {
        exec("RE.focus('editor')");
    }

    public void focusTitle() {
        exec("RE.focus('title')");
    }

    public void undo() {
        exec("RE.command('undo')");
    }

    public void redo() {
        exec("RE.command('redo')");
    }

    public void selectAll() {
        exec("RE.command('selectAll')");
    }

    public void setBold() {
        exec("RE.command('bold')");
    }

    public void setItalic() {
        exec("RE.command('italic')");
    }

    public void setUnderline() {
        exec("RE.command('underline')");
    }

    public void setAlignLeft() {
        exec("RE.command('justifyLeft')");
    }

    public void setAlignCenter() {
        exec("RE.command('justifyCenter')");
    }

    public void setAlignRight() {
        exec("RE.command('justifyRight')");
    }

    /** size: the HTML font size 1..7. */
    public void setFontSize(int size) {
        // size is placed without a range check; e.g. 3 sends RE.command('fontSize','3').
        exec("RE.command('fontSize','" + size + "')");
    }

    public void setTextColor(int color) {
        // The mask drops the alpha byte: opaque red 0xFFFF0000 becomes #FF0000.
        exec("RE.command('foreColor','" + String.format("#%06X", 0xFFFFFF & color) + "')");
    }

    private void exec(String script) {
        // Scripts run asynchronously with no result callback, and evaluateJavascript has to be
        // called on the UI thread.
        evaluateJavascript(script, null);
    }

    /** text as a JavaScript string literal. */
    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("'");
        // String.valueOf turns a null argument into the text null.
        for (char c : String.valueOf(text).toCharArray()) {
            // Quotes and backslashes are escaped so the text can't end the single-quoted literal
            // early; e.g. it's becomes 'it\'s'.
            if (c == '\'' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
