package com.cylalix.eschoolbag.mobclass.globle;

import com.cylalix.eschoolbag.mobclass.AppData;

/** Whether the PC joined is new enough for a function (versions as 255 for 2.5.5). */
public class NewVersion {
    public static boolean isCanUse(int useVersion) {
        return AppData.getData().getPcVersion() >= useVersion;
    }
}
