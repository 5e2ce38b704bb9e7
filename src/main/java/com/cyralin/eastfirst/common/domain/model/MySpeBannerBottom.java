package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A block of the server's global or signal config, kept as it came (CacheUtils key set by
 * ConfigSyncHelper).
 */
public class MySpeBannerBottom implements Serializable {

    private static final long serialVersionUID = 1L;
}
