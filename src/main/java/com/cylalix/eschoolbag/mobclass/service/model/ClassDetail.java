/*
 * Holds the PC's detail of the open class: a nested info object carrying the student list. There
 * are no setters, so both values stay null until something fills the fields.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;

import java.util.List;

/** The class open on the PC (header 5). */
public class ClassDetail {
    private ClassDetailedInfo classDetailedInfo;

    public ClassDetailedInfo getClassDetailedInfo() {
        return classDetailedInfo;
    }

    public static class ClassDetailedInfo {
        private List<ClassHeartBeatStudentBean> studentList;

        public List<ClassHeartBeatStudentBean> getStudentList() {
            return studentList;
        }
    }
}
