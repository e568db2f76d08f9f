package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A message notification's tap: extra "data" is [{"ext":"{\"TIM\":{type,id,title,param}}"}], the data
 * a push's intent URI carries, and goes where HWPushCustomActivity sends that push.
 */
public class PushRedirectActivity extends HWPushCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIntent(new Intent().setData(Uri.parse("push:?data=" + getIntent().getStringExtra("data"))));
        super.onCreate(savedInstanceState);
    }
}
