package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The activity window ("s_window") of the signal config: shown only when it is open.
 */
public class ActivityEntityNew implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean is_open;

    public boolean isIs_open() {
        return is_open;
    }
}
