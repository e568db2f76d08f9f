/*
 * Pairs a student id with that student's answer; both fields have getters and no setters.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/** One student's answer (header 130). */
public class StudentAnswer {
    private String studentId;
    private String answer;

    public String getStudentId() {
        return studentId;
    }

    public String getAnswer() {
        return answer;
    }
}
