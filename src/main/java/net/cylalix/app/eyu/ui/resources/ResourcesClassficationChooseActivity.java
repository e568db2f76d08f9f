package net.cylalix.app.eyu.ui.resources;

import android.os.Bundle;

import java.text.DecimalFormat;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Choosing a classification for uploaded resources; getDataSize gives a file size as the
 * resource servers store it ("12.34KB", "1.20M").
 */
public class ResourcesClassficationChooseActivity extends BaseActivity {
    public static String getDataSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024f / 1024f) + "M";
        }
        return df.format(size / 1024f / 1024f / 1024f) + "G";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("资源分类");
    }
}
