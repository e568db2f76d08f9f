/*
 * Answer of ArticleService.editArticle, with the new article's id nested under result.info.id. A
 * level missing from the answer reads as null, so reading the id goes through getResult() and then
 * getInfo(), checking each in turn.
 */
package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Answer of a publish: the article's id in result.info.id.
 */
public class SubmitArticleResult {
    private String code;
    private String message;
    private Result result;

    /**
     * The middle level, which holds only info.
     */
    public static class Result {
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private String id;

        public String getId() {
            return id;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
