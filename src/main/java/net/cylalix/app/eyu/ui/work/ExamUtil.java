/*
 * Reshapes exam question beans and fill-in-the-blank question HTML for teacher and student
 * screens. The two format methods rebuild a question's option list in place. A true/false question
 * (type 2) gets two fixed options, marked right and selected from its letter answers. A fill-in
 * question (type 3) gets one option per blank; answers stored joined by "@@" are first turned into
 * comma lists by convertFillGapAnswer. The convert methods rewrite question HTML, replacing <pos>
 * blank elements with inputFill text inputs whose data-index counts blanks from 0 and whose width
 * may depend on answer length.
 */
package net.cylalix.app.eyu.ui.work;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.ui.work.bean.ExamOptionBean;
import net.cylalix.app.eyu.ui.work.bean.ExamQuestionBean;

/**
 * 考试Util
 */
public class ExamUtil {

    /**
     * 老师端
     * 将类的题目 答案等封装到已有结构 ExamQuestionBean
     */
    public static ExamQuestionBean formatExamQuestionBean(ExamQuestionBean bean) {
        // Only types 2 and 3 are rebuilt; any other type comes back unchanged. Both branches read
        // getResult(), so the result must be set.
        if (bean.getType() == 2) {
            //判断题
            String answer = bean.getAnswer();
            String userAnswer = bean.getResult().getUserAnswer();

            // A right answer that letterToNum turns into -1 leaves the existing options untouched,
            // while a user answer of -1 matches no index, so nothing is marked selected.
            int rightAnswer = WorkUtil.letterToNum(answer);
            int userAnswser = WorkUtil.letterToNum(userAnswer);

            if (rightAnswer != -1) {
                //答案不能进行转换时，不对选项进行处理
                List<ExamOptionBean> tempOptionList = new ArrayList<>();
                // Index 0 is always "A"/对 and index 1 is "B"/错, and the letterToNum numbers are
                // compared with this index; for example, 1 for the right answer and 0 for the user
                // answer marks 错 right and 对 selected.
                for (int i = 0; i < 2; i++) {
                    ExamOptionBean optionBean = new ExamOptionBean();
                    if (i == 0) {
                        optionBean.setOrderABC("A");
                        optionBean.setContent("对");
                    } else {
                        optionBean.setOrderABC("B");
                        optionBean.setContent("错");
                    }
                    optionBean.setOrderNum(i);

                    if (i == rightAnswer) {
                        optionBean.setIsRight(1);
                    } else {
                        optionBean.setIsRight(0);
                    }

                    if (i == userAnswser) {
                        optionBean.setSelected(1);
                    } else {
                        optionBean.setSelected(0);
                    }
                    tempOptionList.add(optionBean);
                }
                bean.setOptionList(tempOptionList);
            }
        } else if (bean.getType() == 3) {
            //填空题
            String[] answer_list = convertFillGapAnswer(bean.getResult().getUserAnswer()).split(",");

            // A user answer such as "cat@@dog" becomes ["cat","dog"]. split drops trailing empty
            // pieces, so this array can be shorter than the option list. Each existing option
            // yields a copy holding the answer at its position, or "" past the end, with isRight
            // and orderNum carried over; with three options the third gets "".
            List<ExamOptionBean> tempOptionList = new ArrayList<>();
            for (int i = 0; i < bean.getOptionList().size(); i++) {
                ExamOptionBean optionBean = new ExamOptionBean();
                optionBean.setContent(i < answer_list.length ? answer_list[i] : "");
                optionBean.setIsRight(bean.getOptionList().get(i).getIsRight());
                optionBean.setOrderNum(bean.getOptionList().get(i).getOrderNum());
                tempOptionList.add(optionBean);
            }
            bean.setOptionList(tempOptionList);
        }
        return bean;
    }
    /**
     * 学生端
     * 将类的题目 答案等封装到已有结构 ExamQuestionBean
     */
    public static ExamQuestionBean formatExamQuestionBeanForS(ExamQuestionBean bean) {
        // True/false handling matches the teacher version; fill-in options are built from the
        // correct answer instead of the user's answer.
        if (bean.getType() == 2) {
            //判断题
            String answer = bean.getAnswer();
            String userAnswer = bean.getResult().getUserAnswer();

            int rightAnswer = WorkUtil.letterToNum(answer);
            int userAnswser = WorkUtil.letterToNum(userAnswer);

            if (rightAnswer != -1) {
                //答案不能进行转换时，不对选项进行处理
                List<ExamOptionBean> tempOptionList = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    ExamOptionBean optionBean = new ExamOptionBean();
                    if (i == 0) {
                        optionBean.setOrderABC("A");
                        optionBean.setContent("对");
                    } else {
                        optionBean.setOrderABC("B");
                        optionBean.setContent("错");
                    }
                    optionBean.setOrderNum(i);

                    if (i == rightAnswer) {
                        optionBean.setIsRight(1);
                    } else {
                        optionBean.setIsRight(0);
                    }

                    if (i == userAnswser) {
                        optionBean.setSelected(1);
                    } else {
                        optionBean.setSelected(0);
                    }
                    tempOptionList.add(optionBean);
                }
                bean.setOptionList(tempOptionList);
            }
        } else if (bean.getType() == 3) {
            //填空题
            String[] answer_list = convertFillGapAnswer(bean.getAnswer()).split(",");

            // The option count follows the pieces of the correct answer, not the existing option
            // list; isRight receives the piece's position and orderNum is not set, so "a@@b" gives
            // "a" with isRight 0 and "b" with isRight 1.
            List<ExamOptionBean> tempOptionList = new ArrayList<>();
            for (int i = 0; i < answer_list.length; i++) {
                ExamOptionBean optionBean = new ExamOptionBean();
                optionBean.setContent(answer_list[i]);
                optionBean.setIsRight(i);
                tempOptionList.add(optionBean);
            }
            bean.setOptionList(tempOptionList);
        }
        return bean;
    }

    /**
     * 将填空题内容中contenteditable的false替换为true，供老师端
     */
    public static String convertFillGapToHtmlForTeacher(String content) {
        // Only the contenteditable attribute value is replaced; the question text stays as it is.
        if (content.contains("false")){
            // replace changes every exact contenteditable="false" and returns the text unchanged
            // when "false" appears only elsewhere.
            content = content.replace("contenteditable=\"false\"" , "contenteditable=\"true\"");
        }
        return content;
    }

    /**
     * 查看填空题等结果详情
     * 将填空题中的填空部分标签<pos></pos>替换为input
     * <pos contenteditable="false" data-index="0" data-answer="" data-score=""></pos>
     */
    public static String convertFillGapToHtmlForTeacherDetail(String content, String answer) {
        String[] answer_list = answer.split(",");
        String srcString = content;
        // The first %d fills data-index, the second the width, and %% prints a literal percent
        // sign, so index 1 and width 40 give data-index="1" and width:40%.
        String inputString = "<input class=\"inputFill\" \"type=\"text\" data-index=\"%d\" style=\"width:%d%%;\">";

        StringBuilder sb = new StringBuilder();
        // The separator is a whole <pos ...>...</pos> element followed by &nbsp;. The text before
        // the i-th blank therefore receives input i.
        String[] s = srcString.split("<pos[^<]*contenteditable=\\\"[^<]*\\\"[^<]*>[^<]*</pos>&nbsp;");
        for (int i = 0; i < s.length; i++) {
            if (i < answer_list.length) {
                // Integer division: answers of 0 to 9 characters give 20%, 10 to 19 give 40%, and
                // 25 characters give (2+1)*20 = 60%.
                int answerLength = answer_list[i].length();
                //每多10个字符增加20%的长度
                int percent = (answerLength / 10 + 1) * 20;
                String subConvertStr = s[i] + String.format(inputString, i, percent);
                sb.append(subConvertStr);
            } else {
                // With fewer answers than blanks, the extra blanks are removed with no input in
                // their place.
                sb.append(s[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 查看填空题等结果详情
     * 将填空题中的填空部分标签<pos></pos>替换为input
     * <pos contenteditable="false" data-index="0" data-answer="" data-score=""></pos>
     */
    public static String convertFillGapToHtmlForStudentDetail(String content) {
        String srcString = content;
        String inputString = "<input class=\"inputFill\" \"type=\"text\" data-index=\"%d\" style=\"width:%d%%;\">";

        StringBuilder sb = new StringBuilder();
        // Unlike the teacher detail, the trailing &nbsp; is not part of the separator and stays in
        // the text.
        String[] s = srcString.split("<pos[^<]*contenteditable=\\\"[^<]*\\\"[^<]*>[^<]*</pos>", -1);
        // The last piece of the split gets no input. Content without any blank is therefore
        // kept as it is.
        for (int i = 0; i < s.length; i++) {
            // For example, "A<pos ...></pos>B" splits into ["A","B"] and becomes "A", input 0,
            // then "B"; when the blank is last, limit -1 keeps a trailing "" piece, so that blank
            // still gets its input.
            if (i < s.length - 1) {
                //固定20%的长度
                int percent = 20;
                String subConvertStr = s[i] + String.format(inputString, i, percent);
                sb.append(subConvertStr);
            } else {
                sb.append(s[i]);
            }
        }
        return sb.toString();
    }
    /**
     * 将填空题的填空部分转换为<input>标签
     */
    public static String convertFillGapToHtml(String content, boolean disabled) {
        String srcString = content;
        String inputString = "<input class=\"inputFill\" \"type=\"text\" data-index=\"%d\" style=\"width:%d%%;\">";
        // Only the disabled form carries a disabled="true" attribute.
        if(disabled){
            inputString = "<input class=\"inputFill\" disabled=\""+disabled+"\" type=\"text\" data-index=\"%d\" style=\"width:%d%%;\">";
        }
        // The group stops at the closing quote of the attribute. Its length only sets the
        // input width.
        String regxTag = "data-answer=\"([^\"]*)\"";

        StringBuilder sb = new StringBuilder();
        // Each cut removes a blank's last digit and its </pos>, leaving the opening <pos ...
        // data-answer=...> tag at the end of the preceding piece; a blank whose content does not
        // end in a digit is not cut there.
        String[] s = srcString.split("\\d</pos>");
        for (int i = 0; i < s.length; i++) {
            String sub = s[i];
            Pattern p1 = Pattern.compile(regxTag);
            Matcher m1 = p1.matcher(sub);
            String answer = "";
            boolean hasTag = false;
            // Only the first data-answer in a piece is used; a piece without one is copied as
            // plain text with no input.
            if (m1.find()) {
                System.out.println(m1.group(1));
                answer = m1.group(1);
                hasTag = true;
            }

            String subContent = "";
            int index = sub.indexOf("<pos");
            // Text before "<pos" is kept. A piece starting with "<pos" (index 0) keeps no text but
            // still gets its input. A piece with no "<pos" is kept whole.
            if (index > 0) {
                subContent = sub.substring(0, index);
            } else if (index == -1) {
                subContent = sub;
            }

            int answerLength = answer.length();
            //每多10个字符增加20%的长度
            int percent = (answerLength / 10 + 1) * 20;
            // For example, "Q<pos data-answer=\"abc\">1</pos> end" splits into "Q<pos
            // data-answer=\"abc\">" and " end", giving "Q", input 0 at 20% width, then " end".
            String subConvertStr = String.format(inputString, i, percent);
            if (hasTag) {
                sb.append(subContent).append(subConvertStr);
            } else {
                sb.append(subContent);
            }
        }
        return sb.toString();
    }

    /**
     * 转换填空题答案
     */
    public static String convertFillGapAnswer(String answer) {
        // For example, "a@@b@@c" becomes "a,b,c", ready for the comma splits above.
        return answer.replace("@@" , ",");
    }
}
