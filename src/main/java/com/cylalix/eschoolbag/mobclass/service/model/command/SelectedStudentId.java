/*
 * Holds one student id, null until the field is filled.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

public class SelectedStudentId {
    private String selectedStudentId;

    public String getSelectedStudentId() {
        return selectedStudentId;
    }
}
