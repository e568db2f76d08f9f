/*
 * An EditText that calls a listener when exactly one character, "@", enters the text. It also
 * extracts mentions by matching a caller-set regular expression over the whole text. setPattern
 * must be called before getMentionList finds anything.
 */
package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An input that tells when "@" is typed (to choose whom to mention) and lists the mentions in its
 * text (the matches of the pattern set).
 */
public class MentionEditText extends EditText {

    public interface OnMentionInputListener {
        void onMentionCharacterInput();
    }

    /**
     * Null until setPattern; an invalid expression throws PatternSyntaxException from setPattern
     * itself.
     */
    private Pattern pattern;
    private int mentionTextColor;
    private OnMentionInputListener listener;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor calls this, so one watcher is added however the view is created.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means one character was inserted at start, so typing "@" fires, while
                // pasting "@a" (count 2) or deleting text does not.
                if (count == 1 && s.charAt(start) == '@' && listener != null) {
                    listener.onMentionCharacterInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setPattern(String p) {
        pattern = Pattern.compile(p);
    }

    public void setMentionTextColor(int color) {
        mentionTextColor = color;
    }

    public void setOnMentionInputListener(OnMentionInputListener l) {
        listener = l;
    }

    /** The mentions in the text; without the "@" when excludeMentionCharacter. */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        List<String> list = new ArrayList<>();
        // With no pattern set, the list is always empty.
        if (pattern == null) {
            return list;
        }
        Matcher m = pattern.matcher(getText().toString());
        while (m.find()) {
            String s = m.group();
            // substring(1) drops each match's first character, so "@Tom" gives "Tom"; a match of
            // length 0 would throw here.
            list.add(excludeMentionCharacter ? s.substring(1) : s);
        }
        return list;
    }
}
