/*
 * Opens the user card for a person on another platform, as the scanner opens it, and checks that
 * the profile lookup sends the platformCode from the intent. A wrapped server route records the
 * code of each request before answering with the normal handler.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import platform.server.UserInfoHandler;

import static org.junit.Assert.assertEquals;

public class ClassUserInfoActivityTest extends LoggedInTestBase {

    @Test
    public void aPersonOfAnotherPlatformIsLookedUpOnHisPlatform() throws Exception {
        EyuApplication.userMap.evictAll();   // no profile cached by an earlier test
        final List<String> asked = new ArrayList<>();
        // Records each request's platformCode, then answers with the usual user-info handler, so
        // the card still gets its profile.
        server.route("dataService/getUserInfoById.action", request -> {
            asked.add(request.param("platformCode"));
            return new UserInfoHandler().handle(request);
        });
        Intent card = new Intent(EyuApplication.I, ClassUserInfoActivity.class).putExtra("personId", "10002")
                .putExtra("platformCode", "450000").putExtra("otherPlatform", true);   // as the scanner opens it
        ClassUserInfoActivity activity = Robolectric.buildActivity(ClassUserInfoActivity.class, card).setup().get();
        // Waiting for the name ensures the lookup has been answered before the recorded code is
        // read.
        waitForText(activity, R.id.tv_name, "李小明");
        assertEquals("450000", asked.get(0));
    }
}
