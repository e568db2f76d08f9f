package net.cylalix.app.eyu.tim.timApp.model.intefac;

/**
 * A row of the merged conversation list: its kind (ConversationListBean's *_TYPE codes) and the
 * key of its conversation.
 */
public interface INeed {
    int dataType();

    String getMsgIdentifier();
}
