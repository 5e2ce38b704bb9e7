package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The copyright line shown under news details ("copyright_slogan" of the signal config).
 */
public class CopyrightSlogan implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean is_open;
    private String copyright_msg;

    public boolean is_open() {
        return is_open;
    }

    public String getCopyright_msg() {
        return copyright_msg;
    }
}
