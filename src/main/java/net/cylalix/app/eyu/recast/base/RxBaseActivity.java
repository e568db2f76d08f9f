/*
 * Base activity that reads the signed-in user from the application-wide holder and manages one
 * loading dialog per activity, which is created lazily and shared by the show and dismiss calls.
 */
package net.cylalix.app.eyu.recast.base;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.LoadingDialog;

public class RxBaseActivity extends BaseActivity {
	protected final String TAG = getClass().getSimpleName();

	@Override
	public RxBaseActivity getActivity() {
		return this;
	}

	private JyUser mJyUser;

	@Override
	public JyUser getJyUser() {
		// The user is re-read on every call, so mJyUser only mirrors the result of the latest call
		// and is never used as a cache.
		mJyUser = EyuApplication.I.getJyUser();
		return mJyUser;
	}

	protected String getUserId_2() {
		return getJyUser().getPersonid();
	}

	protected String getUserName() {
		return this.getJyUser().getName();
	}

	/*-------------------- loading --------------------*/

	private LoadingDialog mLoadingDialog;

	public void showLoadingDialog(String msg) {
		// Avoids attaching a dialog to a window that is being torn down.
		if (isFinishing())
			return;
		// The dialog is built once and reused, so later calls only change its message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this, R.style.Loading);
		}
		mLoadingDialog.setMessage(msg);
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	/**
	 * 弱提示
	 */
	public void showLoadingDialog() {
		showLoadingDialog("正在加载");
	}

	public void dismissLoadingDialog() {
		// A no-op when no dialog was ever shown.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
}
