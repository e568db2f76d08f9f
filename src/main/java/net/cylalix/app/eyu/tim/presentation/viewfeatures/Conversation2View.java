package net.cylalix.app.eyu.tim.presentation.viewfeatures;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * The message list as Conversation2Presenter drives it.
 */
public interface Conversation2View extends MvpView {
    void deleteChatHistory(int position, boolean isSuccess);

    void showConversationList(List conversations);
}
