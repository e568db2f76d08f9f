// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Not part of the real SDK: the IM service's side of the stand-in, held in this process: groups,
// members and profiles; each conversation's messages are kept by TIMManager. A message sent
// (TIMConversation.sendMessage) is stored and reaches TIMManager's message listeners; arrive(...) makes a
// message from another user arrive the same way (TIMManager.deliver); group changes add a group tip to the group's conversation. load(file) fills groups and profiles
// from a data file's "im_groups" [{id, name, owner, notification, members[]}] and "im_profiles"
// [{identifier, nickName}], and lets its "im_messages" [{type, peer, sender, to (a C2C message's
// receiver), time (seconds), text or custom}] arrive.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class IMServer {
    /** Error codes of the SDK: not a member (any more), no such group, not logged in. */
    public static final int ERR_NOT_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    static final class Group {
        String id;
        String name;
        String owner;
        String notification = "";
        final List<String> members = new ArrayList<>();
    }

    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** "group member" → how that member takes the group's messages (ReceiveAndNotify when not set). */
    private static final Map<String, TIMGroupReceiveMessageOpt> receiveOpts = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private IMServer() {
    }

    public static synchronized void reset() {
        groups.clear();
        profiles.clear();
        receiveOpts.clear();
        TIMManager.getInstance().clearConversations();
    }

    public static synchronized void load(Path file) throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        if (root.has("im_profiles")) {
            for (JsonElement e : root.getAsJsonArray("im_profiles")) {
                JsonObject p = e.getAsJsonObject();
                setProfile(p.get("identifier").getAsString(), p.get("nickName").getAsString());
            }
        }
        if (root.has("im_groups")) {
            for (JsonElement e : root.getAsJsonArray("im_groups")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray m = g.getAsJsonArray("members");
                String[] members = new String[m.size()];
                for (int i = 0; i < members.length; i++) members[i] = m.get(i).getAsString();
                addGroup(g.get("id").getAsString(), g.get("name").getAsString(), g.get("owner").getAsString(), members);
                if (g.has("notification")) groups.get(g.get("id").getAsString()).notification = g.get("notification").getAsString();
            }
        }
        if (root.has("im_messages")) {
            for (JsonElement e : root.getAsJsonArray("im_messages")) {
                JsonObject m = e.getAsJsonObject();
                TIMMessage msg = new TIMMessage();
                if (m.has("custom")) {
                    TIMCustomElem elem = new TIMCustomElem();
                    elem.setData(m.get("custom").toString().getBytes(StandardCharsets.UTF_8));
                    msg.addElement(elem);
                } else {
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(m.get("text").getAsString());
                    msg.addElement(elem);
                }
                if (m.has("time")) msg.stamp("", null, 0, m.get("time").getAsLong());
                String sender = m.get("sender").getAsString();
                TIMManager.getInstance().deliver(TIMConversationType.valueOf(m.get("type").getAsString()),
                        m.get("peer").getAsString(), sender, msg, m.has("to") ? m.get("to").getAsString() : sender);
            }
        }
    }

    public static synchronized void addGroup(String id, String name, String owner, String... members) {
        Group g = new Group();
        g.id = id;
        g.name = name;
        g.owner = owner;
        g.members.addAll(Arrays.asList(members));
        groups.put(id, g);
    }

    /** The group goes (its owner dismissed it, or the platform did for its discussion). */
    public static synchronized void removeGroup(String id) {
        groups.remove(id);
    }

    public static synchronized int setReceiveOpt(String groupId, String member, TIMGroupReceiveMessageOpt opt) {
        Group g = groups.get(groupId);
        if (g == null) return ERR_GROUP_NOT_FOUND;
        if (!g.members.contains(member)) return ERR_NOT_MEMBER;
        receiveOpts.put(groupId + " " + member, opt);
        return 0;
    }

    public static synchronized TIMGroupReceiveMessageOpt receiveOpt(String groupId, String member) {
        TIMGroupReceiveMessageOpt opt = receiveOpts.get(groupId + " " + member);
        return opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt;
    }

    public static synchronized void setProfile(String identifier, String nickName) {
        profiles.put(identifier, new TIMUserProfile(identifier, nickName));
    }

    public static synchronized TIMUserProfile profile(String identifier) {
        TIMUserProfile p = profiles.get(identifier);
        return p != null ? p : new TIMUserProfile(identifier, "");
    }

    /** The group's members, or null when there is no such group. */
    public static synchronized List<String> members(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : new ArrayList<>(g.members);
    }

    /** The ids of the groups the user is a member of. */
    public static synchronized List<String> groupsOf(String user) {
        List<String> ids = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.contains(user)) ids.add(g.id);
        return ids;
    }

    public static synchronized String groupName(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.name;
    }

    public static synchronized String groupOwner(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.owner;
    }

    public static synchronized String groupNotification(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.notification;
    }

    /** The conversation's stored messages, oldest first. */
    public static List<TIMMessage> messages(TIMConversationType type, String peer) {
        return TIMManager.getInstance().messages(type, peer);
    }

    static long nextId() {
        return ids.incrementAndGet();
    }

    /** A message from sender arrives in the conversation (peer: the group id, or the sender for C2C). */
    public static TIMMessage arrive(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        TIMManager.getInstance().deliver(type, peer, sender, msg);
        return msg;
    }

    /** Marks the logged-in user's own message revoked; false for another's. */
    public static synchronized boolean revoke(TIMMessage msg) {
        if (!msg.getSender().equals(TIMManager.getInstance().getLoginUser())) return false;
        msg.setStatus(TIMMessageStatus.HasRevoked);
        return true;
    }

    /** Drops the conversation's messages (the user's copy). */
    public static void clear(TIMConversationType type, String peer) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, peer);
        synchronized (TIMManager.getInstance()) {
            conversation.messages.clear();
            conversation.unread = 0;
        }
    }

    static void remove(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            msg.getConversation().messages.remove(msg);
        }
    }

    static void send(final TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        int error = 0;
        synchronized (IMServer.class) {
            msg.stamp(user, conv, ids.incrementAndGet(), System.currentTimeMillis() / 1000);
            if (user.isEmpty()) {
                error = ERR_NOT_LOGGED_IN;
            } else if (conv.getType() == TIMConversationType.Group) {
                Group g = groups.get(conv.getPeer());
                error = g == null ? ERR_GROUP_NOT_FOUND : g.members.contains(user) ? 0 : ERR_NOT_MEMBER;
            }
            msg.setStatus(error == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail);
        }
        final int code = error;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) cb.onSuccess(msg);
                else cb.onError(code, "send failed");
            }
        });
        if (code == 0) TIMManager.getInstance().deliver(conv.getType(), conv.getPeer(), user, msg);
    }

    /** A change of the group by the logged-in user, told to the members as a group tip. */
    public static int changeGroup(String groupId, TIMGroupTipsType type, List<String> users, TIMGroupTipsElemGroupInfo info) {
        String user = TIMManager.getInstance().getLoginUser();
        TIMMessage tip = new TIMMessage();
        synchronized (IMServer.class) {
            Group g = groups.get(groupId);
            if (g == null) return ERR_GROUP_NOT_FOUND;
            if (!g.members.contains(user)) return ERR_NOT_MEMBER;
            if (type == TIMGroupTipsType.Join) {
                users = new ArrayList<>(new java.util.LinkedHashSet<>(users));
                users.removeAll(g.members);   // only newcomers join, and the tip names them
                g.members.addAll(users);
            } else if (type == TIMGroupTipsType.Quit) {
                g.members.remove(user);
            } else if (info != null && info.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                g.name = info.getContent();
            } else if (info != null && info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                g.notification = info.getContent();
            }
            Map<String, TIMGroupMemberInfo> changed = new LinkedHashMap<>();
            Map<String, TIMUserProfile> changedProfiles = new LinkedHashMap<>();
            for (String u : users) {
                changed.put(u, new TIMGroupMemberInfo(u));
                changedProfiles.put(u, profile(u));
            }
            tip.addElement(new TIMGroupTipsElem(type, profile(user), users, changed, changedProfiles,
                    info == null ? new ArrayList<TIMGroupTipsElemGroupInfo>() : Collections.singletonList(info)));
            tip.setStatus(TIMMessageStatus.SendSucc);
        }
        TIMManager.getInstance().deliver(TIMConversationType.Group, groupId, user, tip);
        return 0;
    }
}
