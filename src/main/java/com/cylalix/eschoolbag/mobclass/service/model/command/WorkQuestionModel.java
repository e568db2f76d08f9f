package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.ArrayList;
import java.util.List;

/** One question of a writing collection and the students who handed in. */
public class WorkQuestionModel {
    private List<String> studentIdList = new ArrayList<>();

    public List<String> getStudentIdList() {
        return studentIdList;
    }
}
