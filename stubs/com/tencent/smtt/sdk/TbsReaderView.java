// Stand-in for the Tencent X5/TBS SDK's TbsReaderView (com.tencent.smtt.sdk <= 43939, not on Maven
// Central). The document reader is a downloaded browser core this build does not have, so
// preOpen() reports that no format can be opened (the app then hands the file to another app) and
// openFile() only shows the file's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String fileExt, boolean download) {
        return false;
    }

    public void openFile(Bundle params) {
        String path = params == null ? null : params.getString("filePath");
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(path == null ? "" : new File(path).getName());
        removeAllViews();
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStop() {
        removeAllViews();
    }
}
