package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.List;

/** The questions of a writing collection (header 20). */
public class WorksInfo {
    private List<WorkQuestionModel> questions;

    public List<WorkQuestionModel> getQuestions() {
        return questions;
    }
}
