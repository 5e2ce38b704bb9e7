package com.cyralin.eastfirst.business.invite.helper;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.config.AppConstants;

/**
 * Whether the invite-friends feature is on (a runtime flag of AppConstants); opens the account's
 * invite screen.
 */
public class InviteHelper {

    public static boolean isInviteEnabled() {
        return AppConstants.inviteEnabled;
    }

    /** The invite screen of the account uid. */
    public void invite(Activity activity, String uid) {
        activity.startActivity(new Intent(activity, InviteFriendActivity.class));
    }
}
