package com.cylalix.eschoolbag.mobclass.service.model.command;

/** Kind (2 number, 4 letter, 5 right/wrong), option count and, when set, the right answer. */
public class SendAnswer {
    private int answerType;
    private int answerCount;
    private String answer;

    public SendAnswer(int answerType, int answerCount, String answer) {
        this.answerType = answerType;
        this.answerCount = answerCount;
        this.answer = answer;
    }
}
