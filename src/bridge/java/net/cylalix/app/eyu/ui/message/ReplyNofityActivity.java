// Bridge: the first-commit ReplyNofityActivity (src/main/java, still excluded in the pom) is brought in
// by the message-tab branch (i5); this file stands in for its launchSelf (called by the push redirect,
// HWPushCustomActivity) until then and is deleted when that branch lands.
package net.cylalix.app.eyu.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ReplyNofityActivity extends Activity {

    public static void launchSelf(Context content) {
        content.startActivity(new Intent(content, ReplyNofityActivity.class));
    }
}
