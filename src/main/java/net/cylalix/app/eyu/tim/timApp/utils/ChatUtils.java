package net.cylalix.app.eyu.tim.timApp.utils;

public class ChatUtils {

    /** The text trimmed, or "" for null, so ids join into IM identifiers without gaps or "null". */
    public static String formatStr(String s) {
        return s == null ? "" : s.trim();
    }

    /** The answer of an asynchronous call. */
    public interface CallBack<T> {
        void doNext(T t);
    }
}
