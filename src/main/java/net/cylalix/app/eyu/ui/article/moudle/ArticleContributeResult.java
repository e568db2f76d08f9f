package net.cylalix.app.eyu.ui.article.moudle;

import edu.whty.net.article.models.ArticleColumn;

import java.util.Map;

/**
 * The columns by id, in the server's order.
 */
public class ArticleContributeResult {
    private Map<String, ArticleColumn> lm_list;

    public Map<String, ArticleColumn> getLm_list() {
        return lm_list;
    }
}
