package com.cyralin.eastfirst.business.invite.helper;

import com.cyralin.eastfirst.config.AppConstants;

/**
 * Whether the invite-friends feature is on (a runtime flag of AppConstants).
 */
public class InviteHelper {

    public static boolean isInviteEnabled() {
        return AppConstants.inviteEnabled;
    }
}
