package com.cylalix.eschoolbag.mobclass.model.bean;

/** Answering state on the PC (header 163): kind, option count, rounds and the answer set. */
public class SettingAnswerBean {
    private int answerType;
    private int answerCount;
    private int answerTimes;
    private String result;

    public int getAnswerType() {
        return answerType;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

    public String getResult() {
        return result == null ? "" : result;
    }
}
