package net.cylalix.app.eyu.ui.netdisk;

import net.cylalix.app.eyu.ui.resources.ResourcesMainActivity;

/** The net disk of the work tab's native_830 tile: the user's own net disk (我的资源). */
public class NetdiskMainActivity extends ResourcesMainActivity {
}
