/*
 * Opens on the type page and at once sends AnswerMode with the default kind and count. Its
 * fragments then call the public methods in order: send_answerMode, startAnswer, send_stopAnswer,
 * changeFragment, sendAnswer, and restartAnswer for another round. Student answers arriving from
 * the PC are counted per student. The PC's answering state is routed to whichever page is in
 * front. Leaving the screen sends CloseAnswer.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.bean.SettingAnswerBean;
import com.cylalix.eschoolbag.mobclass.model.bean.StudentAnswer;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendAnswer;
import com.cylalix.eschoolbag.mobclass.ui.fragment.InteractAnswerJudgeFragment;
import com.cylalix.eschoolbag.mobclass.ui.fragment.InteractAnswerLetterFragment;
import com.cylalix.eschoolbag.mobclass.ui.fragment.InteractAnswerNumFragment;
import com.cylalix.eschoolbag.mobclass.ui.fragment.InteractAnswerTypeFragment;
import com.cylalix.eschoolbag.mobclass.ui.fragment.InteractAnsweringFragment;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Interactive answering on the PC: choose the kind and option count, start, watch the students'
 * answers come in, stop, set the right answer, answer again (rounds counted here).
 */
public class InteractAnswerActivity extends BaseActivity {
    private TextView tvRight;
    /**
     * Defaults sent on opening: kind 2 and 4 options. The type page and PC state can replace them.
     */
    private int answerType = 2;
    private int answerCount = 4;
    /**
     * The round number: set to 1 by startAnswer, raised by each restartAnswer, and handed to the
     * result pages.
     */
    private int curAnswerTimes = 0;
    /**
     * Keyed by student id, so the count shown is of distinct students; LinkedHashMap keeps arrival
     * order.
     */
    private final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * The page in front, used to decide where PC state events go.
     */
    private Fragment current;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_answer);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.opt_answer);
        tvRight = findViewById(R.id.tv_right);
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        show(InteractAnswerTypeFragment.newInstance(this));
        // Tells the PC the starting kind and count so it matches the type page just shown.
        send_answerMode(answerType, answerCount);
    }

    @Override
    protected void resetViewSize() {
    }

    private void show(Fragment fragment) {
        current = fragment;
        // commitNow makes current and the visible fragment agree before the next event is handled.
        // The allowing-state-loss form does not throw when the activity's state is already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commitNowAllowingStateLoss();
    }

    public void send_answerMode(int answerType, int answerCount) {
        // Stored so the later StartAnswer, RestartAnswer and SetAnswer commands reuse the same
        // kind and count.
        this.answerType = answerType;
        this.answerCount = answerCount;
        sendData(GsonUtils.getByte(CommandProtocol.AnswerMode, new SendAnswer(answerType, answerCount, null)));
    }

    public void startAnswer() {
        // Reset to 1 even after earlier restarts, so a fresh start always begins at round one.
        curAnswerTimes = 1;
        begin(CommandProtocol.StartAnswer);
    }

    public void restartAnswer() {
        curAnswerTimes++;
        begin(CommandProtocol.RestartAnswer);
    }

    private void begin(int command) {
        // Clearing first restarts the count at 0: three answers in round 1 followed by a restart
        // show 0 until new answers come in.
        answers.clear();
        tvRight.setText(getString(R.string.answer_submitted, 0));
        // The answer is null here; the right answer is sent later through sendAnswer.
        sendData(GsonUtils.getByte(command, new SendAnswer(answerType, answerCount, null)));
        show(InteractAnsweringFragment.newInstance(this));
    }

    public void send_stopAnswer() {
        // Sent as a header alone, with no content.
        sendData(GsonUtils.getByte(CommandProtocol.StopAnswer));
    }

    /** After stopping: the page where the right answer is set, for the kind chosen. */
    public void changeFragment() {
        // Kind 5 gets the judge page and kinds 3 or 4 the letter page; any other value falls to
        // the number page. Every page gets the round number, and all but the judge page also get
        // the option count.
        if (answerType == 5) {
            InteractAnswerJudgeFragment f = InteractAnswerJudgeFragment.newInstance(this);
            f.setCurrAnswerTimes(curAnswerTimes);
            show(f);
        } else if (answerType == 3 || answerType == 4) {
            InteractAnswerLetterFragment f = InteractAnswerLetterFragment.newInstance(this);
            f.setAnswerCount(answerCount);
            f.setCurrAnswerTimes(curAnswerTimes);
            show(f);
        } else {
            InteractAnswerNumFragment f = InteractAnswerNumFragment.newInstance(this);
            f.setAnswerCount(answerCount);
            f.setCurrAnswerTimes(curAnswerTimes);
            show(f);
        }
    }

    public void sendAnswer(String answer) {
        // The right answer travels with the current kind and count, in the same shape as the start
        // command.
        sendData(GsonUtils.getByte(CommandProtocol.SetAnswer, new SendAnswer(answerType, answerCount, answer)));
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; CloseAnswer is then sent regardless, and whether it
        // was delivered is not checked.
        super.onBackPressed();
        sendData(GsonUtils.getByte(CommandProtocol.CloseAnswer));
    }

    /** A student's answer; a later one from the same student replaces the earlier. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentAnswer answer) {
        // put replaces an earlier entry: a student answering A and then B still counts once.
        answers.put(answer.getStudentId(), answer.getAnswer());
        tvRight.setText(getString(R.string.answer_submitted, answers.size()));
    }

    /** The PC's answering state: shown on the page in front. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingAnswerBean bean) {
        // On the type page the PC's kind and count are adopted into the fields, so the next start
        // uses them. On the three result pages only the round count and result are passed on. Any
        // other page, such as the answering page, ignores the event.
        if (current instanceof InteractAnswerTypeFragment) {
            answerType = bean.getAnswerType();
            answerCount = bean.getAnswerCount();
            ((InteractAnswerTypeFragment) current).setAnswerType(bean.getAnswerType());
            ((InteractAnswerTypeFragment) current).setAnswerCount(bean.getAnswerCount());
        } else if (current instanceof InteractAnswerLetterFragment) {
            ((InteractAnswerLetterFragment) current).setAnswerTimes(bean.getAnswerTimes());
            ((InteractAnswerLetterFragment) current).checkResult(bean.getResult());
        } else if (current instanceof InteractAnswerNumFragment) {
            ((InteractAnswerNumFragment) current).setAnswerTimes(bean.getAnswerTimes());
            ((InteractAnswerNumFragment) current).checkResult(bean.getResult());
        } else if (current instanceof InteractAnswerJudgeFragment) {
            ((InteractAnswerJudgeFragment) current).setAnswerTimes(bean.getAnswerTimes());
            ((InteractAnswerJudgeFragment) current).checkResult(bean.getResult());
        }
    }
}
