// Stand-in for blankj AndroidUtilCode 1.9.x ToastUtils (com.blankj:utilcode:1.9.x, not on Maven
// Central): a short toast on the context given to Utils.init.
package com.blankj.utilcode.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
