/*
 * Runs the student answer screen for a lettered multiple-choice question, with six letter buttons
 * (A to F), a re-answer button and a compare toggle. Tapping a letter toggles its selection, and
 * sendAnswer then joins all selected letters in A-to-F order and hands the string to the hosting
 * InteractAnswerActivity. The activity feeds state back through the setters and checkResult. All
 * of them except setAnswerCount call setData, as does onResume. setData redraws the count label,
 * re-selects letters from the stored result and disables letters beyond the option count, so
 * bindWidget must have run first.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendStatus;
import com.cylalix.eschoolbag.mobclass.ui.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class InteractAnswerLetterFragment extends JFragment {

	/**
	 * Filled in bindWidget by casting the base activity, so this fragment only works inside
	 * InteractAnswerActivity; any other host throws ClassCastException there.
	 */
	private InteractAnswerActivity mActivity;
	
	private View layoutType;
	private TextView tvType;
	private View layoutButton1;
	private View layoutButton2;
	private Button btnAnswer1;
	private Button btnAnswer2;
	private Button btnAnswer3;
	private Button btnAnswer4;
	private Button btnAnswer5;
	private Button btnAnswer6;
	private Button btnAnswer;
	private Button btnCompare;
	private View layoutAnswerNum;
	private TextView tvAnswerNumTitle;
	private TextView tvAnswerNum;
	
	private int answerTimes = 0;	//答题总次数	
	private int curAnswerTimes = 0;	//答题当前次数 
	/**
	 * With the default of 4, E and F stay disabled until setAnswerCount supplies another value and
	 * a later setData call applies it.
	 */
	private int answerCount = 4;	//题目选项数
	/**
	 * Only the letters it contains matter, and setData checks them by containment. An empty string
	 * selects no button.
	 */
	private String result = "";		//老师端回复答案结果
	/**
	 * True while the compare view is open. The compare button flips it, and both sendAnswer and
	 * the re-answer button reset it to false.
	 */
	private boolean isCompare = false;
	 
	/**
	 * Returns a fragment with default field values; no arguments bundle is attached.
	 */
	public static InteractAnswerLetterFragment newInstance(Context context) {
		InteractAnswerLetterFragment fragment = new InteractAnswerLetterFragment();
        return fragment;
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
	
	@Override
    public int initRootView() {
        return R.layout.fragment_interact_answer_letter;
    }
	
	@Override
    public void bindWidget(View view) {
		// The widget lookups below need the root view from initRootView's layout.
		mActivity = (InteractAnswerActivity) getBaseActivity();
		
		layoutType = findViewById(R.id.layout_type);
		tvType = (TextView) findViewById(R.id.tv_type);
		layoutButton1 = findViewById(R.id.layout_button1);
		layoutButton2 = findViewById(R.id.layout_button2);
		btnAnswer1 = (Button) findViewById(R.id.btn_answer1);
		btnAnswer2 = (Button) findViewById(R.id.btn_answer2);
		btnAnswer3 = (Button) findViewById(R.id.btn_answer3);
		btnAnswer4 = (Button) findViewById(R.id.btn_answer4);
		btnAnswer5 = (Button) findViewById(R.id.btn_answer5);
		btnAnswer6 = (Button) findViewById(R.id.btn_answer6);
		btnAnswer = (Button) findViewById(R.id.btn_answer);
		layoutAnswerNum = findViewById(R.id.layout_answer_num);
		tvAnswerNumTitle = (TextView) findViewById(R.id.tv_title_answer_num);
		tvAnswerNum = (TextView) findViewById(R.id.tv_answer_num);
		btnCompare = (Button) findViewById(R.id.btn_compare);
		
		// Each getLayoutParams result is cast to the parent's LayoutParams type, so the XML parent
		// of each view must be that layout class or the cast throws.
		RelativeLayout.LayoutParams typelp = (RelativeLayout.LayoutParams) layoutType.getLayoutParams();
		typelp.topMargin = ViewUtil.y(mActivity, 80);
		layoutType.setLayoutParams(typelp);
		
		tvType.setTextSize(ViewUtil.font(mActivity, 32));
		
		LinearLayout.LayoutParams button1lp = (android.widget.LinearLayout.LayoutParams) layoutButton1.getLayoutParams();
		button1lp.topMargin = ViewUtil.y(mActivity, 42);
		layoutButton1.setLayoutParams(button1lp);
		
		// The same value is used for width and height, so every letter button is square. Buttons
		// 1, 2, 4 and 5 get a right margin; 3 and 6 get none, ending their rows.
		int btnRadius = ViewUtil.x(mActivity, 176);
		int fontSize = ViewUtil.font(mActivity, 40);
		android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) btnAnswer1.getLayoutParams();
		lp1.width = btnRadius;
		lp1.height = btnRadius;
		lp1.rightMargin = ViewUtil.x(mActivity, 51);
		btnAnswer1.setLayoutParams(lp1);
		btnAnswer1.setTextSize(fontSize);
		
		android.widget.LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) btnAnswer2.getLayoutParams();
		lp2.width = btnRadius;
		lp2.height = btnRadius;
		lp2.rightMargin = ViewUtil.x(mActivity, 51);
		btnAnswer2.setLayoutParams(lp2);
		btnAnswer2.setTextSize(fontSize);
		
		android.widget.LinearLayout.LayoutParams lp3 = (android.widget.LinearLayout.LayoutParams) btnAnswer3.getLayoutParams();
		lp3.width = btnRadius;
		lp3.height = btnRadius;
		btnAnswer3.setLayoutParams(lp3);
		btnAnswer3.setTextSize(fontSize);
		
		android.widget.LinearLayout.LayoutParams button2lp = (android.widget.LinearLayout.LayoutParams) layoutButton2.getLayoutParams();
		button2lp.topMargin = ViewUtil.x(mActivity, 51);
		layoutButton2.setLayoutParams(button2lp);
		
		android.widget.LinearLayout.LayoutParams lp4 = (android.widget.LinearLayout.LayoutParams) btnAnswer4.getLayoutParams();
		lp4.width = btnRadius;
		lp4.height = btnRadius;
		lp4.rightMargin = ViewUtil.x(mActivity, 51);
		btnAnswer4.setLayoutParams(lp4);
		btnAnswer4.setTextSize(fontSize);
		
		android.widget.LinearLayout.LayoutParams lp5 = (android.widget.LinearLayout.LayoutParams) btnAnswer5.getLayoutParams();
		lp5.width = btnRadius;
		lp5.height = btnRadius;
		lp5.rightMargin = ViewUtil.x(mActivity, 51);
		btnAnswer5.setLayoutParams(lp5);
		btnAnswer5.setTextSize(fontSize);
		
		android.widget.LinearLayout.LayoutParams lp6 = (android.widget.LinearLayout.LayoutParams) btnAnswer6.getLayoutParams();
		lp6.width = btnRadius;
		lp6.height = btnRadius;
		btnAnswer6.setLayoutParams(lp6);
		btnAnswer6.setTextSize(fontSize);
		
		RelativeLayout.LayoutParams lpAnswer = (android.widget.RelativeLayout.LayoutParams) btnAnswer.getLayoutParams();
		lpAnswer.width = ViewUtil.x(mActivity, 360);
		lpAnswer.height = ViewUtil.x(mActivity, 120);
		lpAnswer.bottomMargin = ViewUtil.y(mActivity, 312);
		btnAnswer.setLayoutParams(lpAnswer);
		btnAnswer.setTextSize(ViewUtil.font(mActivity, 46));
		
		RelativeLayout.LayoutParams layoutAnswerNumLp = (android.widget.RelativeLayout.LayoutParams) layoutAnswerNum.getLayoutParams();
		layoutAnswerNumLp.height = ViewUtil.x(mActivity, 200);
		layoutAnswerNum.setLayoutParams(layoutAnswerNumLp);
		
		ViewUtil.font(mActivity, 30, tvAnswerNumTitle);
		ViewUtil.font(mActivity, 30, tvAnswerNum);
		
		RelativeLayout.LayoutParams compareLp = (android.widget.RelativeLayout.LayoutParams) btnCompare.getLayoutParams();
		compareLp.width = ViewUtil.x(mActivity, 207);
		compareLp.height = ViewUtil.x(mActivity, 70);
		btnCompare.setLayoutParams(compareLp);
		btnCompare.setTextSize(ViewUtil.font(mActivity, 24));
	}
	
	@Override
    public void initWidget() {
    	// Each letter click toggles only its own button and then resends the whole selection, so
    	// several letters can be chosen and a deselect sends the reduced set.
    	btnAnswer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer1.setSelected(!btnAnswer1.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer2.setSelected(!btnAnswer2.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer3.setSelected(!btnAnswer3.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer4.setSelected(!btnAnswer4.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer5.setSelected(!btnAnswer5.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAnswer6.setSelected(!btnAnswer6.isSelected());
				sendAnswer();
			}
		});
    	btnAnswer.setText(R.string.answer_again);
    	// Re-answering is refused with a toast once curAnswerTimes reaches 3. Otherwise it resets
    	// the compare label and flag before asking the activity to restart.
    	btnAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(curAnswerTimes >= 3){
					toast(R.string.answer_maxnum);
				} else {
					btnCompare.setText(R.string.view_compare);
					isCompare = false;
					mActivity.restartAnswer();
				}
			}
		});
    	btnCompare.setOnClickListener(new View.OnClickListener() {
			// The label always names the next action. Opening sends CheckAnswerCompare with status
			// 1 and closing sends status 2; the flag flips only after the send.
			@Override
			public void onClick(View v) {
				if(isCompare){
					btnCompare.setText(R.string.view_compare);
					sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare, new SendStatus(2)));
				} else {
					btnCompare.setText(R.string.close_compare);
					sendData(GsonUtils.getByte(CommandProtocol.CheckAnswerCompare, new SendStatus(1)));
				}
				isCompare = !isCompare;
			}
		});
    }

	@Override
    public void initData() {

    }
	
	/**
	 * If compare is open, only the local flag and label are reset; no close status is sent.
	 * Letters are appended in fixed A-to-F order, whatever order they were clicked, so picking D
	 * then A sends "AD". With nothing selected the string is empty.
	 */
	public void sendAnswer(){
		if(isCompare) {
			isCompare = false;
			btnCompare.setText(R.string.view_compare);
		}
		StringBuffer resultbuf = new StringBuffer();
		if(btnAnswer1.isSelected()){
			resultbuf.append("A");
		}
		if(btnAnswer2.isSelected()) {
			resultbuf.append("B");
		}
		if(btnAnswer3.isSelected()) {
			resultbuf.append("C");
		}
		if(btnAnswer4.isSelected()) {
			resultbuf.append("D");
		}
		if(btnAnswer5.isSelected()) {
			resultbuf.append("E");
		}
		if(btnAnswer6.isSelected()) {
			resultbuf.append("F");
		}
		
		// This local shadows the field, so the field keeps its value until checkResult replaces
		// it.
		String result = resultbuf.toString();
		
		mActivity.sendAnswer(result);
	}
	
	/**
	 * The count label shows curAnswerTimes, so this value does not show up on its own.
	 */
	public void setAnswerTimes(int answerTimes) {
		this.answerTimes = answerTimes;
		setData();
	}
	
	public void setCurrAnswerTimes(int currAnswerTimes) {
		this.curAnswerTimes = currAnswerTimes;
		setData();
	}
	
	/**
	 * Stores the count without redrawing; the new limit applies at the next setData call.
	 */
	public void setAnswerCount(int count) {
		this.answerCount = count;
	}
	
	/**
	 * Stores the result and immediately re-selects the matching letter buttons.
	 */
	public void checkResult(String result) {
		this.result = result;
		setData();
	}
	
	/**
	 * Reapplies the stored state each time the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setData();
	}
	
	private void setData() {
		try {
			// Both blocks below write the same TextView, so the second wins. With answerTimes=3
			// and curAnswerTimes=2 the label reads "2", and it reads "1" when curAnswerTimes is 0.
			Log.d(TAG, "setData: answerTimes=" + answerTimes + " curAnswerTimes=" + curAnswerTimes + " result=" + result);
			//答题次数
			if(answerTimes == 0) {
				tvAnswerNum.setText("1");
			} else {
				tvAnswerNum.setText(answerTimes+"");
			}
			//答题当前次数 
			if(curAnswerTimes == 0) {
				tvAnswerNum.setText("1");
			} else {
				tvAnswerNum.setText(curAnswerTimes+"");
			}
			
			// Clears all enabled and selected states before reapplying them, so nothing from a
			// previous result or option count lingers.
			btnAnswer1.setEnabled(true);
			btnAnswer2.setEnabled(true);
			btnAnswer3.setEnabled(true);
			btnAnswer4.setEnabled(true);
			btnAnswer5.setEnabled(true);
			btnAnswer6.setEnabled(true);
			
			btnAnswer1.setSelected(false);
			btnAnswer2.setSelected(false);
			btnAnswer3.setSelected(false);
			btnAnswer4.setSelected(false);
			btnAnswer5.setSelected(false);
			btnAnswer6.setSelected(false);
			
			// Uses containment, not position: a result of "BD" selects buttons 2 and 4, and any
			// other characters are ignored.
			if(result.indexOf("A") >= 0)
				btnAnswer1.setSelected(true);
			
			if(result.indexOf("B") >= 0)
				btnAnswer2.setSelected(true);
			
			if(result.indexOf("C") >= 0)
				btnAnswer3.setSelected(true);
			
			if(result.indexOf("D") >= 0)
				btnAnswer4.setSelected(true);
			
			if(result.indexOf("E") >= 0)
				btnAnswer5.setSelected(true);
			
			if(result.indexOf("F") >= 0)
				btnAnswer6.setSelected(true);
			
			// Disables every button above answerCount. For example, 3 disables D, E and F. Counts
			// of 6 or more, or negative ones, fall to default and leave all six enabled. A letter
			// present in result but beyond the count stays selected while disabled.
			switch (answerCount) {
			case 0:
				btnAnswer1.setEnabled(false);
				btnAnswer2.setEnabled(false);
				btnAnswer3.setEnabled(false);
				btnAnswer4.setEnabled(false);
				btnAnswer5.setEnabled(false);
				btnAnswer6.setEnabled(false);
				break;
			case 1:
				btnAnswer2.setEnabled(false);
				btnAnswer3.setEnabled(false);
				btnAnswer4.setEnabled(false);
				btnAnswer5.setEnabled(false);
				btnAnswer6.setEnabled(false);
				break;
			case 2:
				btnAnswer3.setEnabled(false);
				btnAnswer4.setEnabled(false);
				btnAnswer5.setEnabled(false);
				btnAnswer6.setEnabled(false);
				break;
			case 3:
				btnAnswer4.setEnabled(false);
				btnAnswer5.setEnabled(false);
				btnAnswer6.setEnabled(false);
				break;
			case 4:
				btnAnswer5.setEnabled(false);
				btnAnswer6.setEnabled(false);
				break;
			case 5:
				btnAnswer6.setEnabled(false);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
