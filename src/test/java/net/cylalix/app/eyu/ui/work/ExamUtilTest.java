/*
 * Unit tests of ExamUtil, which turns question beans into option lists and turns fill-in markup
 * into HTML inputs. formatExamQuestionBean and formatExamQuestionBeanForS are fed true/false (type
 * 2) and fill-in (type 3) questions, and their options are checked. convertFillGapToHtml and
 * convertFillGapToHtmlForTeacher are checked against exact strings.
 */
package net.cylalix.app.eyu.ui.work;

import com.google.gson.Gson;

import net.cylalix.app.eyu.ui.work.bean.ExamOptionBean;
import net.cylalix.app.eyu.ui.work.bean.ExamQuestionBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ExamUtilTest {

    private ExamQuestionBean question(String json) {
        // Gson.fromJson on a string reads leniently, which is what lets the unquoted keys and
        // single-quoted values below parse.
        return new Gson().fromJson(json, ExamQuestionBean.class);
    }

    @Test
    public void aTrueFalseQuestionGetsRightAndChosenOptions() {
        ExamQuestionBean bean = ExamUtil.formatExamQuestionBean(question(
                "{type:2, answer:'B', result:{userAnswer:'A'}}"));
        List<ExamOptionBean> options = bean.getOptionList();
        // Answer B should mark option 1 as right and option 0 as not right; the chosen A is not
        // asserted here.
        assertEquals(0, options.get(0).getIsRight());
        assertEquals(1, options.get(1).getIsRight());
    }

    @Test
    public void anAnswerThatIsNoLetterLeavesTheOptions() {
        ExamQuestionBean bean = ExamUtil.formatExamQuestionBeanForS(question(
                "{type:2, answer:'对', result:{userAnswer:'A'}, optionList:[{content:'x'}]}"));
        // An answer that is not a letter should leave the one given option in place rather than
        // rebuilding the list.
        assertEquals(1, bean.getOptionList().size());
    }

    @Test
    public void fillInAnswersBecomeOneOptionPerBlank() {
        ExamQuestionBean teacher = ExamUtil.formatExamQuestionBean(question(
                "{type:3, answer:'', result:{userAnswer:'春@@秋'}, optionList:[{isRight:1, orderNum:0}, {isRight:0, orderNum:1}]}"));
        // The user answer splits on @@ into 春 and 秋, and option 0 should keep isRight 1.
        assertEquals(1, teacher.getOptionList().get(0).getIsRight());

        ExamQuestionBean student = ExamUtil.formatExamQuestionBeanForS(question("{type:3, answer:'a@@b@@c'}"));
        assertEquals(3, student.getOptionList().size());
        // Three blanks in a@@b@@c give three options, and the third should get isRight 2.
        assertEquals(2, student.getOptionList().get(2).getIsRight());
    }

    @Test
    public void aFillInWithALaterBlankLeftEmptyKeepsEveryBlank() {
        ExamQuestionBean teacher = ExamUtil.formatExamQuestionBean(question(
                "{type:3, answer:'', result:{userAnswer:'春@@'}, optionList:[{isRight:1, orderNum:0}, {isRight:0, orderNum:1}]}"));
        // The empty blank after 春@@ still counts, so both options should remain and the second
        // keeps orderNum 1.
        assertEquals(2, teacher.getOptionList().size());
        assertEquals(1, teacher.getOptionList().get(1).getOrderNum());
    }

    @Test
    public void blanksBecomeInputs() {
        String content = "床前<pos contenteditable=\"false\" data-index=\"0\" data-answer=\"明月光\" data-score=\"\">0</pos>疑是";
        // the width comes from the data-answer value: 3 characters, 20%
        assertEquals("床前<input class=\"inputFill\" disabled=\"true\" type=\"text\" data-index=\"0\" style=\"width:20%;\">疑是",
                ExamUtil.convertFillGapToHtml(content, true));
        // On this input the teacher form only flips contenteditable from false to true.
        assertEquals("<pos contenteditable=\"true\">", ExamUtil.convertFillGapToHtmlForTeacher("<pos contenteditable=\"false\">"));
    }
}
