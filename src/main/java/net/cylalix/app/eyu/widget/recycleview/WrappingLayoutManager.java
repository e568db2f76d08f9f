package net.cylalix.app.eyu.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A linear layout manager for a list whose size follows its items (the chosen-people strip). */
public class WrappingLayoutManager extends LinearLayoutManager {

    public WrappingLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
