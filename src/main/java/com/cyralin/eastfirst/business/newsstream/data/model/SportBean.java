package com.cyralin.eastfirst.business.newsstream.data.model;

import java.io.Serializable;

/**
 * The sports block shown above the sports channel's news. No caller reads a field of it.
 */
public class SportBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
