/*
 * The QR-card screen; PlainTitleActivity supplies the layout and back button, this only names the
 * title.
 */
package net.cylalix.app.eyu.ui.addressbook;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My QR card. */
public class MyQrCodeInfoActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_qr_code;
    }
}
