package com.cyralin.eastfirst.common.domain.model;

/**
 * The common reply of the task and report endpoints: an error code (negative on failure) and, for
 * the reading tasks, the task step and the bonus it gave.
 */
public class SimpleHttpResposeEntity {

    private String err_code;
    private String step;
    private String bonus;
    private String show_step;

    public String getErr_code() {
        return err_code;
    }

    public String getStep() {
        return step;
    }

    public String getBonus() {
        return bonus;
    }

    public String getShow_step() {
        return show_step;
    }
}
