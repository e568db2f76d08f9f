package net.cylalix.app.eyu.ui.spatial.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;

import net.cylalix.app.eyu.ui.spatial.bean.MessageListResult;

/**
 * A screen showing a space's messages.
 */
public interface LeaveMessageView extends MvpView {
    void onLoadMessageListComplete(MessageListResult result);

    void onLoadMessageListError(String error);

    /** replyPos: the position of the removed answer inside the message, or -1 for the message itself. */
    void onDeleteMessageComplete(int position, int replyPos);
}
