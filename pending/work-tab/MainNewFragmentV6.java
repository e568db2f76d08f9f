// Placeholder until the first-commit MainNewFragmentV6 (src/main/java, same package) is brought into
// the build by its own issue (work tab); delete this file then. Only what the message settings
// call: enterX5Broaser opens an app's portal page in the browser screen with its name as title
// ("建设中..." for an app without one).
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

public class MainNewFragmentV6 extends Fragment {

    public static final void enterX5Broaser(final BaseActivity context, String url, JyUser mJyUser, String titleName,
                                            ArrayList<?> allList) {
        if (TextUtils.isEmpty(url) || "建设中".equals(url)) {
            ToastUtil.showToast(context, "建设中...");
            return;
        }
        Intent intent = new Intent(context, X5BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", titleName);
        intent.putExtra("showTitle", true);
        context.startActivity(intent);
    }
}
