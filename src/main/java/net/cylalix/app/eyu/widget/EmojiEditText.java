/*
 * Edit text built on MentionEditText that shows [emoji_N] tokens as inline images. Text from
 * setText and from a context-menu paste both go through replaceEmoji. It lays an ImageSpan, 1.2
 * line heights square, over each token, using the ThemeManager drawable named by the token without
 * brackets, and the token characters stay in the text.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.tim.timApp.ui.view.MentionEditText;
import net.cylalix.app.eyu.utils.ClipboardHelp;
import net.cylalix.app.eyu.utils.ThemeManager;

public class EmojiEditText extends MentionEditText {


	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Empty or null input is ignored, so this cannot clear the field.
	 */
	public void setEmojiText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			setText(text);
		}
	}

	/**
	 * Every setText call lands here, so text is converted before display; null or empty input
	 * reaches super as null.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		SpannableString spannableString = replaceEmoji(text);
		super.setText(spannableString, type);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Clipboard text is inserted at the selection start after conversion, and true is returned
		// to skip the default paste. An empty clipboard falls back to the default handling.
		if (id == android.R.id.paste) {
			String content = ClipboardHelp.paste(getContext());
			if(!TextUtils.isEmpty(content)) {
				getText().insert(getSelectionStart(), replaceEmoji(content));
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}

	public void setEmoji(String text) {
		// 匹配 [emoji_数字] 形式的表情
		Pattern pattern = Pattern.compile("\\[emoji_(\\d+)\\]");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			Drawable d = ThemeManager.getInstance().getDrawable(text.substring(text.indexOf("[") + 1,text.indexOf("]")));
			int boundw = (int) (getLineHeight() * 1.2);
			d.setBounds(0, 0, boundw, boundw);// 设置边界
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			ssb.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getText().insert(getSelectionStart(), ssb);
		}
	}

	/**
	 * 表情替换
	 * @param input
	 * @return
	 */
	private SpannableString replaceEmoji(CharSequence input) {
		SpannableString spannableString = null;
		// 匹配 [emoji_数字] 形式的表情
		if(TextUtils.isEmpty(input)){
			return null;
		}
		Pattern pattern = Pattern.compile("\\[emoji_(\\d+)\\]");
		spannableString = new SpannableString(input);
		// Any exception while building spans is swallowed, leaving the spans already set in place
		// and the rest plain.
		try {
			dealPattern(spannableString, pattern, 0, 0);
		} catch (Exception e) {
		}
		return spannableString;
	}


	/**
	 * Handles one token per call, then recurses from its end. For "a[emoji_1]b[emoji_2]" (length
	 * 20), the first call spans 1 to 10 and recurses with start 10. That call skips the match at 1
	 * and spans 11 to 20, and since 20 is not below the length it stops.
	 */
	private void dealPattern(SpannableString spannableString, Pattern patten, int start, int cursor) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			Drawable d = ThemeManager.getInstance().getDrawable(key.replace("[","").replace("]",""));
			int boundw = (int) (getLineHeight() * 1.2);
			d.setBounds(0, 0, boundw, boundw);// 设置边界
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			int end = matcher.start() + key.length();
			spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) {
				dealPattern(spannableString, patten, end, cursor + 1);
			}
			break;
		}
	}
}
