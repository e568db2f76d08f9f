package net.cylalix.app.eyu.tim.timApp.model;

import java.util.HashSet;
import java.util.Set;

/** The user's IM friends (identifiers), as the friendship events report them. */
public class FriendshipInfo {
    private static final FriendshipInfo INSTANCE = new FriendshipInfo();
    private final Set<String> friends = new HashSet<>();

    public static FriendshipInfo getInstance() {
        return INSTANCE;
    }

    public boolean isFriend(String identifier) {
        synchronized (friends) {
            return friends.contains(identifier);
        }
    }
}
