package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * Chinese names to pinyin, for sorting and index letters.
 */
public class HanziConver {
    private static HanziConver inst;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");

    public static synchronized HanziConver getInst(Context context) {
        if (inst == null) {
            inst = new HanziConver();
        }
        return inst;
    }

    /** The name's pinyin without tones or spaces in [0] (e.g. "王老师" gives "wanglaoshi"); "" for none. */
    public String[] getPinYinFromFile(String name) {
        String latin = name == null ? "" : toLatin.transliterate(name);
        return new String[]{latin.replaceAll("[^A-Za-z0-9]", "").toLowerCase()};
    }
}
