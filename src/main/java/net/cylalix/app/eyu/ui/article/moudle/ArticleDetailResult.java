/*
 * Answer of ArticleService.detail: code and message describe the outcome and getResult holds the
 * article, which is null when the answer carries none.
 */
package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Answer of the article detail request.
 */
public class ArticleDetailResult {
    private String code;
    private String message;
    private ArticleDetail result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArticleDetail getResult() {
        return result;
    }
}
