package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.icu.text.Transliterator;

import java.util.ArrayList;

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

    /**
     * The indexes of the name's characters that the key matches, empty for none: the key as text
     * in the name ("老师" in "王老师" gives [1, 2]), or, from one character on, each following
     * character's full pinyin or its first letter ("wls", "wanglaoshi" and "wangl" give [0, 1, 2]
     * or [0, 1] for 王老师).
     */
    public ArrayList<Integer> matchOrPinyinMatch(String name, String key) {
        ArrayList<Integer> matches = new ArrayList<>();
        if (name == null || key == null || key.isEmpty()) {
            return matches;
        }
        int at = name.toLowerCase().indexOf(key.toLowerCase());
        if (at >= 0) {
            for (int i = at; i < at + key.length(); i++) {
                matches.add(i);
            }
            return matches;
        }
        String rest0 = key.toLowerCase();
        for (int start = 0; start < name.length(); start++) {
            String rest = rest0;
            for (int i = start; i < name.length() && !rest.isEmpty(); i++) {
                String pinyin = getPinYinFromFile(String.valueOf(name.charAt(i)))[0];
                if (pinyin.isEmpty() || rest.charAt(0) != pinyin.charAt(0)) {
                    break;
                }
                matches.add(i);
                rest = rest.startsWith(pinyin) ? rest.substring(pinyin.length())
                        : pinyin.startsWith(rest) ? "" : rest.substring(1);
            }
            if (rest.isEmpty()) {
                return matches;
            }
            matches.clear();
        }
        return matches;
    }
}
