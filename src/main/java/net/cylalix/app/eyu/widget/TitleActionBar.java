package net.cylalix.app.eyu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * The screens' title bar: back, title (and subtitle), and on the right a button with an image
 * (shown once it has one), a second button (search, hidden until asked for) and the more button.
 * XML attributes: titleText; showBack and showMore (default true) hide the back and more buttons;
 * right1Src and right2Src show the right buttons with those images. A count can show on the second
 * (setNoticeNum), a person's picture before the first (getRightIcon).
 */
public class TitleActionBar extends RelativeLayout {

    public interface OnBtnClickListener {
        void doNext(View view);
    }

    private final View backBtn;
    private final TextView title;
    private final TextView subTitle;
    private final ImageView right1Btn;
    private final ImageView right2Btn;
    private final ImageView moreBtn;

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_action_bar, this, true);
        backBtn = findViewById(R.id.title_back);
        title = (TextView) findViewById(R.id.title_text);
        subTitle = (TextView) findViewById(R.id.title_sub_text);
        right1Btn = (ImageView) findViewById(R.id.title_right1);
        right2Btn = (ImageView) findViewById(R.id.title_right2);
        moreBtn = (ImageView) findViewById(R.id.title_more);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleActionBar);
        backBtn.setVisibility(a.getBoolean(R.styleable.TitleActionBar_showBack, true) ? VISIBLE : GONE);
        moreBtn.setVisibility(a.getBoolean(R.styleable.TitleActionBar_showMore, true) ? VISIBLE : GONE);
        title.setText(a.getString(R.styleable.TitleActionBar_titleText));
        if (a.hasValue(R.styleable.TitleActionBar_right1Src)) {
            setRightBtnImageResource(a.getResourceId(R.styleable.TitleActionBar_right1Src, 0));
        }
        if (a.hasValue(R.styleable.TitleActionBar_right2Src)) {
            right2Btn.setImageResource(a.getResourceId(R.styleable.TitleActionBar_right2Src, 0));
            right2Btn.setVisibility(VISIBLE);
        }
        a.recycle();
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

    public void isMoreBtnShow(boolean show) {
        moreBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public View getMoreOptBtn() {
        return moreBtn;
    }

    public void setRightBtnImageResource(int resId) {
        right1Btn.setImageResource(resId);
        right1Btn.setVisibility(VISIBLE);
    }

    public void setRightBtnVisible(int visibility) {
        right1Btn.setVisibility(visibility);
    }

    public void setRightBtn2Visible(int visibility) {
        right2Btn.setVisibility(visibility);
    }

    /** The count on the second right button (99+ above 99), hidden at 0. */
    public void setNoticeNum(int num) {
        TextView notice = (TextView) findViewById(R.id.title_notice);
        notice.setText(num > 99 ? "99+" : String.valueOf(num));
        notice.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public View getRightIcon() {
        return findViewById(R.id.title_right_icon);
    }

    public void onBackBtnClick(OnBtnClickListener listener) {
        click(backBtn, listener);
    }

    public void onRight1BtnClick(OnBtnClickListener listener) {
        click(right1Btn, listener);
    }

    public void onRight2BtnClick(OnBtnClickListener listener) {
        click(right2Btn, listener);
    }

    public void onMoreBtnClick(OnBtnClickListener listener) {
        click(moreBtn, listener);
    }

    private static void click(View view, final OnBtnClickListener listener) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doNext(v);
            }
        });
    }

    /** Makes the activity a plain screen: this bar with the title and a back button that closes it. */
    public static TitleActionBar plainScreen(final Activity activity, String title) {
        activity.setContentView(R.layout.plain_title_screen);
        TitleActionBar bar = (TitleActionBar) activity.findViewById(R.id.plain_title_bar);
        bar.setTitle(title);
        bar.isMoreBtnShow(false);
        bar.onBackBtnClick(new OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                activity.finish();
            }
        });
        return bar;
    }

    /** Shows or hides the back button's text (VISIBLE / INVISIBLE); the button stays tappable. */
    public void setTvBackVisible(int visibility) {
        ((TextView) backBtn).setTextColor(visibility == VISIBLE ? title.getCurrentTextColor() : 0);
    }
}
