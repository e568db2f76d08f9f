/*
 * Placeholder with a tip text and a refresh button. A tap calls the OnLoadListener and switches to
 * the loading tip; the host later calls stopAnimation to clear the loading state and restore or
 * replace the tip. isRoating is the only guard against starting a second load while one runs.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

public class EmptyView extends RelativeLayout {
    
    private ImageView refreshBtn;
    private TextView tip;
    OnLoadListener mOnLoadListener;
    private boolean enableRefresh;
    private Context context = null;
    private boolean isRoating = false;
    public EmptyView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public EmptyView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        
    }
    
    public EmptyView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.empty_view,this);
        refreshBtn = (ImageView) findViewById(R.id.refreshBtn);
        tip = (TextView) findViewById(R.id.tip);
        setTip("暂无数据\n点击刷新");
        refreshBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A true enableRefresh makes taps do nothing. While isRoating is set, onLoad is
                // skipped, but startAnimation still runs and resets the loading tip.
                if(!enableRefresh){
                    if (mOnLoadListener != null && !isRoating ) {
                        mOnLoadListener.onLoad();
                    }
                    startAnimation();
                }
            }
        });
    }
    
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /**
     * Only the first tip is used, defaulting to "正在加载" when none is given. An empty first tip
     * leaves the current text, because setTip skips it, while the loading flag is still set.
     */
    public void startAnimation(String... tips) {
        isRoating = true;
        if (tips != null && tips.length > 0) {
            setTip(tips[0]);
        } else {
            setTip("正在加载");
        }
    }


    public void stopAnimation(String... tips) {
        isRoating = false;
        if(tips != null && tips.length > 0) {
            setTip(tips[0]);
        } else {
            setTip("暂无数据\n点击刷新");
        }
    }

    public void setOnLoadListener(OnLoadListener mOnLoadListener) {
        this.mOnLoadListener = mOnLoadListener;
    }
    public ImageView getRefreshBtn() {
        return refreshBtn;
    }
    public void setTip(String tips) {
        if(!TextUtils.isEmpty(tips)){
            tip.setText(tips);
        }
    }

    /**
     * This toggles the button view's own enabled state, unlike setEnableRefresh.
     * setRefreshVisiblity expects a View visibility constant such as View.GONE.
     */
    public void setRefreshEnable(boolean enable) {
        if(refreshBtn != null) {
            refreshBtn.setEnabled(enable);
        }
    }
    public void setRefreshVisiblity(int enable) {
        if(refreshBtn != null) {
            refreshBtn.setVisibility(enable);
        }
    }


    public interface OnLoadListener{

        void onLoad();
    }
    
}
