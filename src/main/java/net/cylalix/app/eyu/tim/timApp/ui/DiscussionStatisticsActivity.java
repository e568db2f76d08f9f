/*
 * Shows two statistics pages in a swipeable pager, with two radio buttons acting as tabs that stay
 * in step with the current page. The launch helper packs the class message, an admin flag and a
 * starting tab into the intent, and onCreate reads them back. onCreate also builds the two
 * fragments and clicks the starting tab. Checking a tab moves the pager, and swiping the pager
 * checks the matching tab, so both paths end at the same page/tab pair.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.ui.BaseActivity;

public class DiscussionStatisticsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.harvest)
    RadioButton harvest;
    @BindView(R.id.resource)
    RadioButton resource;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;
    @BindView(R.id.action_bar)
    RelativeLayout actionBar;
    private int tabIndex = 0;
    public ClassMessageBean mClassMessageBean;
    public boolean isAdmin = true;

    /**
     * Always sends isAdmin as true. A tabIndex of 0 opens the first page; any other value opens
     * the second.
     */
    public static void launch(Context context, ClassMessageBean classMessage, int tabIndex) {
        Intent intent = new Intent(context, DiscussionStatisticsActivity.class);
        intent.putExtra("ClassMessageBean", classMessage);
        intent.putExtra("isAdmin", true);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_statistics_activity);
        ButterKnife.bind(this);
        mClassMessageBean = (ClassMessageBean) getIntent().getSerializableExtra("ClassMessageBean");
        // Defaults to false if the extra is missing, which replaces the field's initial true.
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        List<Fragment> mFragments = new ArrayList<>();
        SpeechViewFragment speechViewFragment = new SpeechViewFragment();
        SpeechDetialFragment speechDetialFragment = new SpeechDetialFragment();
        // The list order sets the page indices: 0 is the speech view and 1 is the detail page.
        // onViewCheckedChange and onPageSelected both depend on these indices.
        mFragments.add(speechViewFragment);
        mFragments.add(speechDetialFragment);
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        viewPager.addOnPageChangeListener(this);
        // performClick checks the button, which fires onViewCheckedChange and moves the pager. It
        // has to run after the adapter is set, or there is no page to select.
        if (tabIndex == 0) {
            harvest.performClick();
        } else {
            resource.performClick();
        }
    }

    @OnCheckedChanged({R.id.harvest, R.id.resource})
    public void onViewCheckedChange(CompoundButton compoundButton, boolean isCheck) {
        int id = compoundButton.getId();
        // Unchecking the other button calls back here with isCheck false, and that call is
        // ignored. For example, checking resource unchecks harvest, the second call does nothing,
        // and the pager goes to page 1.
        if (isCheck) {
            harvest.setChecked(id == R.id.harvest);
            resource.setChecked(id == R.id.resource);
            if (id == R.id.harvest) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // setChecked re-enters onViewCheckedChange, which asks the pager for the page it
                // is already on. Positions other than 0 and 1 change nothing.
                harvest.setChecked(true);
                break;
            case 1:
                resource.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.leftBtn, R.id.action_bar})
    public void onViewClicked(View view) {
        // A click on the action bar reaches this method but matches no case, so only leftBtn
        // closes the screen.
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
        }
    }
}
