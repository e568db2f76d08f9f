package com.cylalix.eschoolbag.mobclass.view.pickerview.config;

import com.cylalix.eschoolbag.mobclass.view.pickerview.data.Type;

public class PickerConfig {
    public Type mType = Type.HOURS_MINS;
    /** Value the first and second wheel start at. */
    public int mFirst = 3;
    public int mSecond = 0;
}
