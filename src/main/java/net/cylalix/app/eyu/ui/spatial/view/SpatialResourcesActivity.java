/*
 * Hosts a ResourcesSpatialFragment in a FrameLayout built in code and tells it whose space to show
 * through getUserId_2: the extra "userId", or the inherited value when that extra is absent or
 * empty.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;

/**
 * The resources of a personal space: extra "userId" is the space's owner (default: oneself).
 */
public class SpatialResourcesActivity extends RxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.fragment_container);
        setContentView(root);
        // After recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment()).commit();
        }
    }

    /**
     * The hook that supplies the hosted fragment; a subclass can return another
     * ResourcesSpatialFragment.
     */
    protected ResourcesSpatialFragment createFragment() {
        return new ResourcesSpatialFragment();
    }

    @Override
    public String getUserId_2() {
        String userId = getIntent().getStringExtra("userId");
        return TextUtils.isEmpty(userId) ? super.getUserId_2() : userId;
    }
}
