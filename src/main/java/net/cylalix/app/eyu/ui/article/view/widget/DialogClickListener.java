package net.cylalix.app.eyu.ui.article.view.widget;

import net.cylalix.app.eyu.ui.article.moudle.ReportRequest;

/**
 * What the dislike and report dialogs send back to their screen.
 */
public interface DialogClickListener {
    void onClick(ReportRequest request);

    void cancelAttent();
}
