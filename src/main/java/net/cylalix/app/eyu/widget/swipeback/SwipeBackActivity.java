package net.cylalix.app.eyu.widget.swipeback;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Base of the screens that close with a swipe from the left edge; the back button does the same.
 */
public class SwipeBackActivity extends BaseActivity {
}
