/*
 * Uses the plain_title_view layout, fills its title from the subclass's titleRes string, and makes
 * both the back button and its 返回 text close the screen.
 */
package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/** A screen that shows its title under a back button; subclasses name the title. */
public abstract class PlainTitleActivity extends BaseActivity {

    /**
     * A string resource id, read once in onCreate after the layout is set, so it cannot change the
     * title later.
     */
    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_title_view);
        ((TextView) findViewById(R.id.title)).setText(titleRes());
        // One listener serves both the icon and the text, so a tap on either finishes the screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.leftBtn).setOnClickListener(close);
        TextView back = (TextView) findViewById(R.id.leftText);
        back.setText("返回");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(close);
    }
}
