// Bridge: stands in for the first-commit ResourcesDetailDefaultActivity (still excluded: the resource
// viewer is the resources work) for the group chat's resource messages, which call
// launchActivity(Context, ResourcesBean). It opens the resource's preview address in the browser screen.
// Delete this file when the first-commit file is brought in.
package net.cylalix.app.eyu.ui.resource_module;

import android.content.Context;
import android.content.Intent;

import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class ResourcesDetailDefaultActivity {

    public static void launchActivity(Context context, ResourcesBean rb) {
        Intent intent = new Intent(context, X5BrowserActivity.class);
        intent.putExtra("url", rb.getPrevUrl());
        intent.putExtra("title", rb.getTitle());
        context.startActivity(intent);
    }
}
