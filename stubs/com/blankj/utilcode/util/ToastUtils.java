// Stand-in for AndroidUtilCode 1.x ToastUtils (com.blankj:utilcode, the 1.x line is not on Maven
// Central): a short toast on the context given to Utils.init.
package com.blankj.utilcode.util;

import android.widget.Toast;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
