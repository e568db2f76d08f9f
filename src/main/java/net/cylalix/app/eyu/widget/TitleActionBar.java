package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/** A screen's title bar: back, title (with a subtitle) and a right button. */
public class TitleActionBar extends RelativeLayout {

    public interface OnBtnClickListener {
        void doNext(View view);
    }

    private final TextView title;
    private final TextView subTitle;
    private final ImageView rightBtn;

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_action_bar, this);
        title = (TextView) findViewById(R.id.title_text);
        subTitle = (TextView) findViewById(R.id.sub_title);
        rightBtn = (ImageView) findViewById(R.id.right_btn1);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public TextView getTitleView() {
        return title;
    }

    public void setSubTitleVisible(int visibility) {
        subTitle.setVisibility(visibility);
    }

    public void setRightBtnImageResource(int resId) {
        rightBtn.setImageResource(resId);
    }

    public void setRightBtnVisible(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void onBackBtnClick(final OnBtnClickListener l) {
        findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.doNext(v);
            }
        });
    }

    public void onRight1BtnClick(final OnBtnClickListener l) {
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.doNext(v);
            }
        });
    }
}
