package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Answer with only a code ("000000" = done) and a message.
 */
public class BaseResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
