// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.utils;

/** The chat's emoticons; their table comes with the chat (none here: [emoji_N] stays as it is). */
public class EmoticonUtil {
    public static String[] emoticonDataS = new String[0];
}
