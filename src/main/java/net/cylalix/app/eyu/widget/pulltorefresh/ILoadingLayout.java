package net.cylalix.app.eyu.widget.pulltorefresh;

/** The texts of a pull-to-refresh header. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
