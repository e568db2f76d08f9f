/*
 * Class name and authorization flag that ScanHandler builds from a connect code. It is
 * Serializable so that MobClass.login can put it in the controller's Intent under CLASSINFO.
 */
package com.cylalix.eschoolbag.mobclass.service.heartbeat.bean;

import java.io.Serializable;

/** The class the teacher joined on the PC. */
public class ClassSuperBean implements Serializable {
    private String className;
    private boolean authorized;

    public ClassSuperBean(String className, boolean authorized) {
        this.className = className;
        this.authorized = authorized;
    }

    public String getClassName() {
        return className;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
