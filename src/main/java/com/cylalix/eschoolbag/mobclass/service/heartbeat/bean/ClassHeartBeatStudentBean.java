/*
 * One student of the current class; AppData.getSNameById matches on studentId and returns
 * studentName.
 */
package com.cylalix.eschoolbag.mobclass.service.heartbeat.bean;

public class ClassHeartBeatStudentBean {
    private String studentId;
    private String studentName;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }
}
