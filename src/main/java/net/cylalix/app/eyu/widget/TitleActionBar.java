package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The app's title bar: a back button on the left and the title in the middle.
 */
public class TitleActionBar extends RelativeLayout {
    public interface OnBtnClickListener {
        void doNext(View view);
    }

    private final TextView backView;
    private final TextView titleView;

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setText("返回");
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(pad, 0, pad, 0);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The back button's text (the arrow stays). */
    public void setTvBackVisible(int visibility) {
        backView.setText(visibility == VISIBLE ? "返回" : "‹");
    }

    public void onBackBtnClick(final OnBtnClickListener listener) {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doNext(v);
            }
        });
    }
}
