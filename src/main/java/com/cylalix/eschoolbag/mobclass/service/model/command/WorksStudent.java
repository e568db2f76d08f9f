package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.List;

/** Students who handed in a question (header 21); the ones chosen to show (ShowWorks). */
public class WorksStudent {
    private int questIndex;
    private List<String> studentIdList;

    public WorksStudent(int questIndex, List<String> studentIdList) {
        this.questIndex = questIndex;
        this.studentIdList = studentIdList;
    }

    public int getQuestIndex() {
        return questIndex;
    }

    public List<String> getStudentIdList() {
        return studentIdList;
    }
}
