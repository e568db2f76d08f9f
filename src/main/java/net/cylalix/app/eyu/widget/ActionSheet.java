/*
 * Builds a bottom-sheet dialog from a list of text and colour items, followed by a cancel row.
 * Every public entry point ends in show, which lays the rows out in a vertical box, docks the
 * window to the bottom at full width and reports the tapped row's index. The first form of
 * showActionItemSheet maps that index back to its item. Any tap, cancel included, closes the
 * sheet.
 */
package net.cylalix.app.eyu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sheet of choices at the bottom of the screen, with 取消 below them.
 */
public class ActionSheet {
    /**
     * One row: its text and its text colour as ARGB.
     */
    public static class ActionItem {
        public String txt;
        public int color;

        public ActionItem(String txt, int color) {
            this.txt = txt;
            this.color = color;
        }
    }

    public interface OnActionSheetClick {
        void onClick(ActionItem whichButton);
    }

    /**
     * Receives the tapped row's index in the item list; the cancel row is never reported.
     */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /** The upload choices of the net disk: 文件, 图片, 音频, 视频, 新建文件夹. */
    public static ArrayList<ActionItem> getResourceBottom() {
        ArrayList<ActionItem> items = new ArrayList<>();
        for (String s : new String[]{"文件", "图片", "音频", "视频", "新建文件夹"}) {
            items.add(new ActionItem(s, 0xff000000));
        }
        return items;
    }

    public static Dialog showActionItemSheet(Activity activity, final ArrayList<ActionItem> items,
                                             final OnActionSheetClick listener) {
        return show(activity, items, new OnActionSheetSelected() {
            @Override
            public void onClick(int which) {
                // The index is always valid here, because show calls back only for item rows.
                listener.onClick(items.get(which));
            }
        });
    }

    public static Dialog showActionItemSheet(Activity activity, ArrayList<ActionItem> items,
                                             OnActionSheetSelected listener) {
        return show(activity, items, listener);
    }

    public static Dialog showCustomListDialog(Activity activity, String[] texts, OnActionSheetSelected listener) {
        ArrayList<ActionItem> items = new ArrayList<>();
        // Each text becomes a black row in the same order, so the callback index matches its
        // position in texts.
        for (String s : texts) {
            items.add(new ActionItem(s, 0xff000000));
        }
        return show(activity, items, listener);
    }

    private static Dialog show(Activity activity, final ArrayList<ActionItem> items, final OnActionSheetSelected listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xffffffff);
        // 14 dp in pixels, for example 28 px on a density-2 screen.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        // Runs one step past the last item: the row at index items.size() is the cancel row.
        for (int i = 0; i <= items.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            final int which = i;
            if (i < items.size()) {
                tv.setText(items.get(i).txt);
                tv.setTextColor(items.get(i).color);
            } else {
                // The cancel row keeps the TextView's default text colour.
                tv.setText("取消");
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The cancel row's index equals items.size(), so it only closes the sheet.
                    if (which < items.size()) {
                        listener.onClick(which);
                    }
                }
            });
            box.addView(tv);
        }
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        // Without a window, the sheet shows with default placement and width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
