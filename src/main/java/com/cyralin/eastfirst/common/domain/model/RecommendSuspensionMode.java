package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The home screen's floating window ("home_alert_window") of the signal config; display_mode "2"
 * means it is not shown.
 */
public class RecommendSuspensionMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String display_mode;

    public String getDisplay_mode() {
        return display_mode;
    }
}
