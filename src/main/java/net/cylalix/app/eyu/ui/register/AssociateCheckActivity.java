/*
 * A screen on the shared plain-title layout whose only own behavior is supplying its title
 * resource.
 */
package net.cylalix.app.eyu.ui.register;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** Linked children and parents. */
public class AssociateCheckActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_associate_child_parent;
    }
}
