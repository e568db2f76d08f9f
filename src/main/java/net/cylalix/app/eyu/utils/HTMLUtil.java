package net.cylalix.app.eyu.utils;

import android.text.TextUtils;

/**
 * Text of HTML content: entities back to characters, tags removed.
 */
public class HTMLUtil {

    /** Turns the escaped characters of a title (&lt; &gt; &amp; &quot; &nbsp;) back. */
    public static String rollbackReplaceTag(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** The plain text of HTML content: scripts, styles and tags removed, entities turned back. */
    public static String filterContent(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "");
        return rollbackReplaceTag(text).trim();
    }
}
