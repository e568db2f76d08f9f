package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;

/** Something shown as a person in a list: picture, name, description; a tap opens it. */
public interface ProfileSummary {

    int getAvatarRes();

    String getAvatarUrl();

    String getName();

    String getDescription();

    void onClick(Context context);

    String getIdentify();
}
