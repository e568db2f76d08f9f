/*
 * Base fragment whose onCreateView inflates the layout id from initRootView, then calls
 * bindWidget, initWidget and initData in that order. Its findViewById searches that root view, and
 * toast and sendData pass through to the hosting BaseActivity.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylalix.eschoolbag.mobclass.ui.activity.BaseActivity;

/**
 * Base of the classroom fragments: the layout of initRootView, then bindWidget, initWidget and
 * initData.
 */
public abstract class JFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(initRootView(), container, false);
        bindWidget(rootView);
        initWidget();
        initData();
        return rootView;
    }

    public abstract int initRootView();

    public abstract void bindWidget(View view);

    public abstract void initWidget();

    public abstract void initData();

    /**
     * Works only after onCreateView has run; before that rootView is null.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Casts the host activity, so the fragment must be attached to a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void toast(String msg) {
        getBaseActivity().toast(msg);
    }

    public void toast(int resId) {
        getBaseActivity().toast(resId);
    }

    public boolean sendData(byte[] data) {
        return getBaseActivity().sendData(data);
    }
}
