/*
 * Builds the space-home GET request on the HttpActions.SPATIAL base and hands it to the inherited
 * loader. paserJSON returns the body unchanged, so callers parse the raw text themselves.
 */
package net.cylalix.app.eyu.ui.spatial.api;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Requests of the space home: the feed page after startId, with the space's info and visitors.
 */
public class SpatailApi extends AbstractWebLoadManager<String> {

    public void getSpatialHomeData(String userId, String userType, String orgId, String classId, String startId,
                                   String type, String spaceuserid) {
        // The base must parse as an http or https URL, since HttpUrl.parse answers null otherwise;
        // each query value is URL-encoded by the builder.
        HttpUrl url = HttpUrl.parse(HttpActions.SPATIAL).newBuilder().addPathSegments("space/home")
                .addQueryParameter("userId", userId)
                .addQueryParameter("userType", userType)
                .addQueryParameter("orgId", orgId)
                .addQueryParameter("classId", classId)
                .addQueryParameter("startId", startId)
                .addQueryParameter("type", type)
                .addQueryParameter("spaceuserid", spaceuserid)
                .build();
        startLoad(new Request.Builder().url(url).build());
    }

    @Override
    protected String paserJSON(String body) {
        return body;
    }
}
