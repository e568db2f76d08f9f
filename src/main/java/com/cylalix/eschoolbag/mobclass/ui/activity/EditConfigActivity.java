/*
 * Shows the shared list layout titled edit_config, with a back control that finishes the screen.
 * It sends nothing to the PC and leaves the list empty.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;

/** Opens with its title. */
public class EditConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView runs initParams, initView and resetViewSize right after
        // inflating, so the title is set here.
        setContentView(R.layout.activity_mobclass_list);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_config);
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }
}
