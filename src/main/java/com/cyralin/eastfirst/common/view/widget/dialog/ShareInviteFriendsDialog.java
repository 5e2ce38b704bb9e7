package com.cyralin.eastfirst.common.view.widget.dialog;

/**
 * The invite-friends look of the share panel.
 */
public class ShareInviteFriendsDialog {

    public static final int INVITE_FRIENDS_SHARE_DIALOG_STYLE = 1;
}
