package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A pushed live-show message: handed to the live loading screen ("type_live").
 */
public class LivePushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The pushed room. */
    private String roomkey;

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }
}
