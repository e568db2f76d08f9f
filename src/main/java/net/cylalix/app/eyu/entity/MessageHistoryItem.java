package net.cylalix.app.eyu.entity;

import java.util.List;

import net.cylalix.app.eyu.db.Message;

/**
 * The messages of one chat (name) that a search found.
 */
public class MessageHistoryItem {
    public String name;
    public List<Message> list;
}
