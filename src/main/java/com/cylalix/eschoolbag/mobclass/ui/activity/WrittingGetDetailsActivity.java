/*
 * Shows the detail screen for one received piece of writing and turns the user's taps into
 * commands passed to sendData: left and right navigation, mapping to the board, and closing.
 * initParams takes the student number, name and group name from the launching Intent, and initView
 * depends on those fields when it sets the name label and decides whether the arrows act.
 * resetViewSize applies fixed sizes, margins and fonts through ViewUtil. Leaving through the close
 * label or the back key always sends CloseWindow.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;

public class WrittingGetDetailsActivity extends BaseActivity {

	private ImageView ivLast, ivNext;
	private Button btnToBoard;
	private View ivShare;
	private TextView tvClose, tvName;
	private View layoutTitle, layoutBottom;
	private String stuName;
	private int stuNum;
	private String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writting_detail);
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			// The fallback of 2 leaves navigation on when the extra is missing; only an explicit 1
			// turns the arrows off.
			stuNum = intent.getIntExtra("stuNum", 2);
			stuName = intent.getStringExtra("stuName");
			groupName = intent.getStringExtra("groupName");
		}
	}

	@Override
	protected void initView() {
		layoutTitle = findViewById(R.id.layout_title);
		layoutBottom = findViewById(R.id.layout_bottom);
		ivLast = (ImageView) findViewById(R.id.forward);
		ivNext = (ImageView) findViewById(R.id.next);
		btnToBoard = (Button) findViewById(R.id.mapToBoard_btn);
		tvClose = (TextView) findViewById(R.id.close);
		tvName = (TextView) findViewById(R.id.stu_name);
		ivShare = findViewById(R.id.iv_share);
		ivLast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When stuNum is 1 the arrow does nothing. Any other value hides the name label,
				// which only describes the entry passed in the Intent, and then sends the navigate
				// command.
				if (stuNum != 1) {
					tvName.setVisibility(View.GONE);
					sendData(GsonUtils.getByte(CommandProtocol.LeftNavigate));
				}
			}
		});
		ivNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stuNum != 1) {
					tvName.setVisibility(View.GONE);
					sendData(GsonUtils.getByte(CommandProtocol.RightNavigate));
				}
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close goes through onBackPressed, so it sends CloseWindow exactly like the back
				// key does.
				onBackPressed();
			}
		});
		btnToBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This path calls finish directly rather than onBackPressed, so MapToBoard is sent
				// and CloseWindow is not.
				sendData(GsonUtils.getByte(CommandProtocol.MapToBoard));
				finish();
			}
		});
		// The board button is hidden when WrittingGetActivity.isPushBoard() returns true.
		if (WrittingGetActivity.isPushBoard()) {
			btnToBoard.setVisibility(View.GONE);
		} else {
			btnToBoard.setVisibility(View.VISIBLE);
		}
		// If the Intent or either extra is missing, Java string concatenation shows the literal
		// text "null" in the label.
		tvName.setText(stuName + " " + groupName);
	}

	@Override
	protected void resetViewSize() {
		ViewUtil.titleHeight(mInstance, layoutTitle);
		ViewUtil.font(mInstance, 32, tvClose);
		ViewUtil.font(mInstance, 40, tvName);
		ViewUtil.margins_y(mInstance, 0, 100, 0, 0, tvName);

		ViewUtil.size_y(mInstance, 212, 146, ivShare);
		ViewUtil.margins_y(mInstance, 0, 250, 0, 0, ivShare);

		ViewUtil.margins_y(mInstance, 0, 0, 0, 122, layoutBottom);
		ViewUtil.size_y(mInstance, 100, 100, ivLast);
		// The left arrow gets a margin of 64 on one side and the right arrow 64 on the opposite
		// side, so the pair sits mirrored at the bottom.
		ViewUtil.margins_x(mInstance, 64, 0, 0, 0, ivLast);
		ViewUtil.size_y(mInstance, 100, 100, ivNext);
		ViewUtil.margins_x(mInstance, 0, 0, 64, 0, ivNext);

		ViewUtil.size_y(mInstance, 300, 100, btnToBoard);
		ViewUtil.font(mInstance, 34, btnToBoard);
	}

	@Override
	public void onBackPressed() {
		// The normal back handling runs first. The close command is still sent afterwards.
		super.onBackPressed();
		sendData(GsonUtils.getByte(CommandProtocol.CloseWindow));
	}
}
