package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postInviteAward, postInviteAwardSigned, postInviteAwardByCode, postInviteAwardByMobile, decoded by Gson. No caller reads a field of it.
 */
public class InviteFriendAwardInfo {
}
