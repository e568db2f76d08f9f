package net.cylalix.app.eyu.ui.work.bean;

import java.io.Serializable;

/**
 * One option (or one blank) of an exam question.
 */
public class ExamOptionBean implements Serializable {
    private String orderABC;
    private String content;
    private int orderNum;
    /** 1: a right option (for a student's fill-in blank: the blank's position). */
    private int isRight;
    /** 1: the option the student chose. */
    private int selected;

    public void setOrderABC(String orderABC) {
        this.orderABC = orderABC;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
