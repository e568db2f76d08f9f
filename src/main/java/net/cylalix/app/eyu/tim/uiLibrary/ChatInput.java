/*
 * Builds the chat input bar from the chat_input layout and passes its actions to the ChatView set
 * with setChatView. The send and attachment buttons call the matching send method, and holding the
 * voice button starts, ends or cancels a voice message. Until a ChatView is set, clicks do nothing
 * and touches on the voice button go unhandled. After each click that reaches a ChatView, the
 * optional OnBtnClickListener runs.
 */
package net.cylalix.app.eyu.tim.uiLibrary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatView;
import net.cylalix.app.eyu.widget.EmojiEditText;

/**
 * The chat's input bar: the text (send is enabled when there is some), a hold-to-talk button and
 * the buttons for a picture, a photo, a file, the location and a collected article.
 */
public class ChatInput extends RelativeLayout implements View.OnClickListener {

    public enum InputMode { TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE }

    public interface OnBtnClickListener {
        void doClick();
    }

    private final EmojiEditText editText;
    private final View sendButton;
    private ChatView chatView;
    private OnBtnClickListener onBtnClickListener;
    private InputMode inputMode = InputMode.NONE;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = (EmojiEditText) findViewById(R.id.input);
        sendButton = findViewById(R.id.btn_send);
        // Send starts disabled, and the watcher enables it only when the text holds a non-blank
        // character, so "   " keeps it off.
        sendButton.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // One listener serves all six buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_send, R.id.btn_image, R.id.btn_photo, R.id.btn_file, R.id.btn_location, R.id.btn_collection}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_voice).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a ChatView the touch returns false and is left to the button's own
                // handling.
                if (chatView == null) {
                    return false;
                }
                // ACTION_DOWN starts the voice message, ACTION_UP ends it and ACTION_CANCEL
                // cancels it. Moves and other actions are still consumed (true) without any call.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chatView.startSendVoice();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    chatView.endSendVoice();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    chatView.cancelSendVoice();
                }
                return true;
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setOnBtnClickListener(OnBtnClickListener l) {
        onBtnClickListener = l;
    }

    /**
     * Only NONE has an effect here, hiding the keyboard; other modes are only stored.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        if (mode == InputMode.NONE) {
            hideSoftInput();
        }
    }

    public EmojiEditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text, so typing continues after it.
        editText.setSelection(editText.getText().length());
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (chatView == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_image) {
            chatView.sendImage();
        } else if (id == R.id.btn_photo) {
            chatView.sendPhoto();
        } else if (id == R.id.btn_file) {
            chatView.sendFile();
        } else if (id == R.id.btn_location) {
            chatView.sendLocation();
        } else if (id == R.id.btn_collection) {
            chatView.sendCollection();
        }
        // Runs after every click that reached a ChatView, for any of the six buttons, not only
        // send.
        if (onBtnClickListener != null) {
            onBtnClickListener.doClick();
        }
    }
}
