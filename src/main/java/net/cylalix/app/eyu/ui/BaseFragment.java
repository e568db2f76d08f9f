package net.cylalix.app.eyu.ui;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * The app's fragment base: a support fragment whose Rx streams can be bound to its lifecycle.
 */
public class BaseFragment extends RxFragment {
}
