/*
 * Sorts a file extension into one of four fixed groups; each isSupport method checks one list
 * through in.
 */
package net.cylalix.app.eyu.ui.loacl.media;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Which file extensions the app treats as documents, pictures, audio and video. */
public class MediaUtils {
    private static final List<String> OFFICE = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final List<String> PIC = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "wav", "aac", "m4a");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv");

    /**
     * Null gives false. The extension is lowercased first and must come without its dot, so "MP4"
     * matches but ".mp4" does not.
     */
    private static boolean in(List<String> list, String ext) {
        return ext != null && list.contains(ext.toLowerCase(Locale.ROOT));
    }

    public static boolean isSupportOffice(String ext) { return in(OFFICE, ext); }
    public static boolean isSupportPic(String ext) { return in(PIC, ext); }
    public static boolean isSupportAudio(String ext) { return in(AUDIO, ext); }
    public static boolean isSupportVideo(String ext) { return in(VIDEO, ext); }
}
