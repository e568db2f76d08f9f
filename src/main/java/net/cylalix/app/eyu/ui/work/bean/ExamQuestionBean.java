package net.cylalix.app.eyu.ui.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An exam question with its right answer, its options and the student's result. type: 2 true/false,
 * 3 fill in the blanks.
 */
public class ExamQuestionBean implements Serializable {
    private int type;
    private String answer;
    private List<ExamOptionBean> optionList;
    private ResultBean result;

    public static class ResultBean implements Serializable {
        private String userAnswer;

        public String getUserAnswer() {
            return userAnswer;
        }
    }

    public int getType() {
        return type;
    }

    public String getAnswer() {
        return answer;
    }

    public List<ExamOptionBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<ExamOptionBean> optionList) {
        this.optionList = optionList;
    }

    public ResultBean getResult() {
        return result;
    }
}
