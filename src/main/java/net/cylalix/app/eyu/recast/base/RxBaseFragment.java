/*
 * Gives fragments the application's current user and forwards loading-dialog calls to the host
 * activity. The calls do nothing when the host is not an RxBaseActivity.
 */
package net.cylalix.app.eyu.recast.base;

import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

/**
 * Fragment twin of RxBaseActivity: the logged-in user and the host's loading dialog.
 */
public class RxBaseFragment extends RxFragment {
    protected final String TAG = getClass().getSimpleName();

    public JyUser getJyUser() {
        return EyuApplication.I.getJyUser();
    }

    public void showLoadingDialog() {
        // Before the fragment is attached, or after it is detached, getActivity() is null, so the
        // instanceof test fails and nothing happens.
        if (getActivity() instanceof RxBaseActivity) {
            ((RxBaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void showLoadingDialog(String msg) {
        if (getActivity() instanceof RxBaseActivity) {
            ((RxBaseActivity) getActivity()).showLoadingDialog(msg);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof RxBaseActivity) {
            ((RxBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before the view is created or after it is destroyed. The cast is unchecked,
        // so a wrong T fails with a ClassCastException at the caller's assignment.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
