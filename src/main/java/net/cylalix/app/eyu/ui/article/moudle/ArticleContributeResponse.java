/*
 * Read-only answer of the column list call: code gives the status and getResult gives the columns
 * by id.
 */
package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Answer of the column list request.
 */
public class ArticleContributeResponse {
    private String code;
    private ArticleContributeResult result;

    public String getCode() {
        return code;
    }

    public ArticleContributeResult getResult() {
        return result;
    }
}
