/*
 * Keeps, per account, the last password and JyUser passed to save. After each save or remove it
 * writes the whole object through EyuApplication.I.saveObject under the name acc.history.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

import net.cylalix.app.eyu.EyuApplication;

/** The accounts used on this phone (object file "acc.history"): account → password and user. */
public class AccountHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both maps use the account as key and change together; LinkedHashMap keeps first-insertion
     * order, which a repeated save of the same account does not change.
     */
    private final LinkedHashMap<String, String> passwords = new LinkedHashMap<>();
    private final LinkedHashMap<String, JyUser> users = new LinkedHashMap<>();

    public void remove(String account) {
        passwords.remove(account);
        users.remove(account);
        EyuApplication.I.saveObject(this, "acc.history");
    }

    public void save(String account, String pwd, JyUser user) {
        passwords.put(account, pwd);
        users.put(account, user);
        EyuApplication.I.saveObject(this, "acc.history");
    }
}
