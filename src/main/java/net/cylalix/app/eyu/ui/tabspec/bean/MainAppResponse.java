package net.cylalix.app.eyu.ui.tabspec.bean;

import java.util.ArrayList;

/** The work tab's apps and their categories, as the server answers them. */
public class MainAppResponse {
    public ArrayList<MyChannel> microappList;
    public ArrayList<AppCategoryBean> categorys;
}
