package net.cylalix.app.eyu.utils;

import android.text.Html;

/** Text of HTML content. */
public class HTMLUtil {

    /** The text of the content without its tags (plain text stays as it is). */
    public static String filterContent(String content) {
        if (content == null || !content.contains("<")) {
            return content;
        }
        return Html.fromHtml(content).toString().trim();
    }
}
