package com.cylalix.app.ui;

/**
 * Base of ChooseContactActivity: the same base every other screen uses (lifecycle binding,
 * getActivity(), the signed-in user), reached under this package name.
 */
public class BaseActivity extends net.cylalix.app.eyu.ui.BaseActivity {
}
