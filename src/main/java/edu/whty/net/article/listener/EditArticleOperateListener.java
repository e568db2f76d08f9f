package edu.whty.net.article.listener;

/**
 * Actions on the blocks of a template article (type: ArticleTemplateEditAdapter.TXT/IMAGE/VIDEO).
 */
public interface EditArticleOperateListener {
    void lastIndexClick(int position);

    void add(String type, int position);

    void edit(String type, int position);

    void select(int position);

    void up(int position);

    void down(int position);

    void delete(int position);
}
