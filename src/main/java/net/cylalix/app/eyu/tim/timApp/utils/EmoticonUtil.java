package net.cylalix.app.eyu.tim.timApp.utils;

/**
 * The chat's emoticons: a message writes emoticon N as "[emoji_N]" (EmojiEditText draws it with the
 * drawable emoji_N), and plain text (a notification) shows emoticonDataS[N - 1] in its place. The
 * app ships no emoticon drawable, so the table is empty and a token stays as it is written.
 */
public class EmoticonUtil {
    public static String[] emoticonDataS = {};
}
