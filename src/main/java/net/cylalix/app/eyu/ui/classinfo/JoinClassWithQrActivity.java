package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tallalix.zbar.scanqr.CaptureZbarActivity;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Joining the class of a class code (extras type, classcode): the scanner's own join runs here (the
 * code's class shown to confirm, a teacher refused an administrative class, the user logged in again
 * for the new class and the class list told); a join that ends without joining closes the screen, as a refusal does.
 */
public class JoinClassWithQrActivity extends BaseActivity {

    public static void lauchActivity(Context context, int type, String classcode) {
        Intent intent = new Intent(context, JoinClassWithQrActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classcode", classcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.join_class_title);
        CaptureZbarActivity.joinClassWithClassCode(this, getIntent().getStringExtra("classcode"));
    }

    /** The join ended without joining (no such class, an error, 取消, or the join refused): this screen closes, the scanner stays. */
    public static void joinEnded(BaseActivity host) {
        if (host instanceof JoinClassWithQrActivity) {
            host.finish();
        }
    }
}
