package net.cylalix.app.eyu.utils;

/** Addresses built from the server settings. */
public class ConstantUtils {

    /** The folder of the article pages (e.g. article_normal_others.html) for a platform. */
    public static String getArticleBaseUrl(String platformCode) {
        return HttpActions.ARTICLE + "article/page/" + platformCode + "/";
    }
}
