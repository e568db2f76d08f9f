/*
 * A BaseActivity screen that sets the comments label as its title in onCreate and loads nothing
 * else.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 评论: opens and shows its title.
 */
public class CommentDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评论");
    }
}
