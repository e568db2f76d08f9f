package net.cylalix.app.eyu.ui.article.api;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.utils.HttpActions;

/** The space server's requests, with the user's school job (post): {retCode, result}. */
public class SpatailApi extends net.cylalix.app.eyu.ui.spatial.api.SpatailApi {

    public void getSchoolJosDes() {
        startLoadGet(HttpActions.join(HttpActions.SPATIAL, "space/schooljobs"),
                java.util.Collections.singletonMap("personId", EyuApplication.I.getJyUser().getPersonid()));
    }
}
