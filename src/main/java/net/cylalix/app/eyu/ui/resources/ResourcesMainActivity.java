/*
 * Reuses the SpatialResourcesActivity screen but plugs ResourcesMainFragment in through the
 * createFragment hook, so the content lists the user's own net disk.
 */
package net.cylalix.app.eyu.ui.resources;

import net.cylalix.app.eyu.recast.module.resource.ResourcesMainFragment;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;

/**
 * "我的资源": the logged-in user's own net disk.
 */
public class ResourcesMainActivity extends SpatialResourcesActivity {
    @Override
    protected ResourcesSpatialFragment createFragment() {
        return new ResourcesMainFragment();
    }
}
