package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;
import com.cylalix.eschoolbag.mobclass.util.SystemUtils;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;

/**
 * The guide shown once per version: "enter" marks this version's guide as seen (the key
 * LaunchActivity.showHomeGuid reads) and goes on like the launch screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_view);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String version = SystemUtils.getVersionName(GuideActivity.this);
                PreferencesUtil.setStringData(GuideActivity.this, version, version);
                boolean hasLogin = EyuPreference.I().getBoolean("ifhaslogin", false);
                startActivity(new Intent(GuideActivity.this, hasLogin ? MainActivity.class : LoginNewActivity.class));
                finish();
            }
        });
    }
}
