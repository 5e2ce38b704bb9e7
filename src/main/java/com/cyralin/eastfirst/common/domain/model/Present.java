package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * The gift-bag part of the invite rewards: the rules page, how many invited friends became active,
 * and the gift tiers.
 */
public class Present {

    private String html_base64ed;
    private String success_active_nums;
    public List<Present_list> present_list;

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public String getSuccess_active_nums() {
        return success_active_nums;
    }

    /**
     * One gift tier: the invitations it needs, its bonus (in fen) and whether it was taken.
     */
    public static class Present_list {

        private String taked_status;
        private String present_invitation_num;
        private String present_bonus;

        public String getTaked_status() {
            return taked_status;
        }

        public String getPresent_invitation_num() {
            return present_invitation_num;
        }

        public String getPresent_bonus() {
            return present_bonus;
        }
    }
}
