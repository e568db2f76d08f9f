// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe, not on Maven Central):
// one menu button: background colour, text, text colour and size (sp), width and height in pixels
// (MATCH_PARENT height fills the row; a width of 0 or less fits the text).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    int backgroundColor = Color.TRANSPARENT;
    String text;
    int textColor = Color.BLACK;
    int textSize = 16;
    int width = -2;
    int height = -1;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String title) {
        text = title;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
