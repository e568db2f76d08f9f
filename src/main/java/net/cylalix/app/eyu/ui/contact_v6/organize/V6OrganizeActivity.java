/*
 * Shows a drill-down through departments, one fragment page per level, starting at the signed-in
 * user's organisation. nextFragment pushes a TabBean and a new page. onBackPressed pops both and
 * shows the previous page again, so tabBeans and pages grow and shrink together and stay the same
 * length.
 */
package net.cylalix.app.eyu.ui.contact_v6.organize;

import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.contact_v6.ContactBaseFragment;

/**
 * The organisation to browse (the contacts tab's 部门 row): a page per department, from the
 * user's organisation down; a member opens the person's card. Back goes up one department.
 */
public class V6OrganizeActivity extends BaseActivity {

    /** The departments' answers, shared by the pages (keys: department id + "deptResp"/"memberResp"). */
    public LruCache<String, Object> respData = new LruCache<String, Object>(30);
    /**
     * The path of departments opened so far, root first, handed to each new page.
     */
    private final ArrayList<TabBean> tabBeans = new ArrayList<>();
    /**
     * Pages in the same order as tabBeans; the last one is on screen.
     */
    private final ArrayList<ContactBaseFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v6_class_selected);
        ((TextView) findViewById(R.id.tv_title)).setText("部门");
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        JyUser user = getJyUser();
        // The root department opens with path length 1.
        nextFragment(user.getOrgid(), user.getOrganame(), 1);
    }

    /**
     * Callers pass the new path length in count, and it is stored as given rather than derived
     * from tabBeans.
     */
    public void nextFragment(String deptId, String deptName, int count) {
        TabBean tabBean = new TabBean();
        tabBean.detpId = deptId;
        tabBean.name = deptName;
        tabBean.pathLehth = count;
        tabBeans.add(tabBean);
        show(ContactBaseFragment.newInstance(tabBeans));
    }

    private void show(ContactBaseFragment page) {
        // A page shown again on back must not be added a second time.
        if (!pages.contains(page)) {
            pages.add(page);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    @Override
    public void onBackPressed() {
        // With only the root page left, back closes the screen.
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            tabBeans.remove(tabBeans.size() - 1);
            show(pages.get(pages.size() - 1));
        } else {
            finish();
        }
    }
}
