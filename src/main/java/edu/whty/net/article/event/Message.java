package edu.whty.net.article.event;

/**
 * A named event of the article screens (e.g. "load_draft_list").
 */
public class Message {
    public String message;

    public Message(String message) {
        this.message = message;
    }
}
