package net.cylalix.app.eyu.ui.tabspec;

/**
 * "我的资源" opened from the "我" tab: the same screen as the work tab's resource entry.
 */
public class ResourcesMainActivity extends net.cylalix.app.eyu.ui.resources.ResourcesMainActivity {
}
