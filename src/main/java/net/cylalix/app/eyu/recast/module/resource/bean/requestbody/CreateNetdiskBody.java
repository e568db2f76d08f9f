/*
 * Request body carrying only the given id, stored in the field personId.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

public class CreateNetdiskBody {
    private final String personId;

    public CreateNetdiskBody(String userId) {
        this.personId = userId;
    }
}
