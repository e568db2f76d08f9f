package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the classroom screens. setContentView is followed by initParams, initView and
 * resetViewSize; screens with @Subscribe methods get the PC's events while they live.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to receive
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initParams();
        initView();
        resetViewSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void initParams();

    protected abstract void initView();

    protected abstract void resetViewSize();

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void showToast(String msg) {
        toast(msg);
    }

    /** Sends one command to the classroom PC; false when not connected. */
    public boolean sendData(byte[] data) {
        return MainSocket.getSocket().send(data);
    }
}
