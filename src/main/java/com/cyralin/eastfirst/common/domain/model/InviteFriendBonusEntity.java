package com.cyralin.eastfirst.common.domain.model;

/**
 * Reply of the invite rewards page: the gift-bag part and the commission part.
 */
public class InviteFriendBonusEntity {

    public Data data;

    public static class Data {

        public Present present;
        public Commission commission;
    }

    /**
     * The commission part: its rules page, invitations, untaken bonus, what friends earned the
     * user, and the least bonus that can be taken.
     */
    public static class Commission {

        private String html_base64ed;
        private String invitation_nums;
        private String untaked_bonus;
        private String friend_own_you;
        private String min_take_bonus;

        public String getHtml_base64ed() {
            return html_base64ed;
        }

        public String getInvitation_nums() {
            return invitation_nums;
        }

        public String getUntaked_bonus() {
            return untaked_bonus;
        }

        public String getFriend_own_you() {
            return friend_own_you;
        }

        public String getMin_take_bonus() {
            return min_take_bonus;
        }
    }
}
