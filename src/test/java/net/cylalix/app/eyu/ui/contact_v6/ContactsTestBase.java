package net.cylalix.app.eyu.ui.contact_v6;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;

import org.junit.After;
import org.junit.Before;

/**
 * teacher1 logged in at the server and in the IM (data/school.json's groups); helpers that read and
 * tap the rows of the contact screens.
 */
public abstract class ContactsTestBase extends LoggedInTestBase {
    static final String TEACHER = "33010010001";
    static final String GROUP = "@TGS#3A1B2C";

    @Before
    public void imLogIn() throws Exception {
        logIn("teacher1", "123456");
        DbManager.resert();
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        TIMManager.getInstance().login(TEACHER, IMSig.sign(TEACHER), null);
        EyuApplication.im_login_success = true;
        ClassChooseManager.getInstance().clear();
        // the user's old database outlives a test: only what this test's loading and messages write
        DaoSession db = EyuApplication.I.getDaoSession();
        db.getContactDao().deleteAll();
        db.getGroupDao().deleteAll();
        db.getUserDao().deleteAll();
        db.getMessageDao().deleteAll();
        idle();
    }

    @After
    public void imLogOut() {
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().logout(null);
        idle();
    }

    /** The texts of the views with this id under the root, in order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** Lays out a list that has no window size yet. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    /** Taps the row of a contact list (RecyclerView) or department page (ListView) that shows the name. */
    void tapName(View list, String name) {
        layout(list);
        View row = find(list, name);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        click(row);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The names shown by the contacts page's list (after its header). */
    static List<String> contactNames(View page) {
        RecyclerView recycler = (RecyclerView) page.findViewById(R.id.recycler);
        layout(recycler);
        List<String> names = texts(recycler, R.id.tv_name);
        return names.subList(3, names.size());
    }

    static ListView deptList(View page) {
        ListView list = (ListView) page.findViewById(R.id.lv_group);
        layout(list);
        return list;
    }
}
