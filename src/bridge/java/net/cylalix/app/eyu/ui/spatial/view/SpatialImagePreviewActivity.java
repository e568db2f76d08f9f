// Bridge: the first-commit SpatialImagePreviewActivity (src/main/java, still excluded in the pom) is
// brought in by the images branch; the discussion topic calls its static launch. This file stands in
// for that one method until then (it opens the pictures in the plain image screen) and is deleted
// when that branch lands.
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class SpatialImagePreviewActivity {

    public static void launch(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(images.get(position)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
