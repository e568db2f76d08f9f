package net.cylalix.app.eyu.recast.module.resource;

/**
 * The resource page of the app's own resource screen (ResourcesMainActivity): the personal-space
 * resource page on the same layout, bound by its own ViewBinding.
 */
public class ResourcesMainFragment extends ResourcesSpatialFragment {
    android.widget.FrameLayout btnUploadListarray;
}
