package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 搜索资源: opens and shows its title.
 */
public class ResourceSearchActivity extends BaseActivity {
    /** Broadcast after a resource was deleted from a search result. */
    public static final String ACTION_DELETE_SUCCESS = "net.cylalix.app.eyu.ACTION_RESOURCE_DELETE_SUCCESS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索资源");
    }
}
