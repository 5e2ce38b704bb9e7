package com.cyralin.eastfirst.business.share.view.builder;

/**
 * How a share panel runs: mode 1 shares the invite link (the share URL) rather than the page link.
 */
public interface ShareOptions {

    void setMode(int mode);
}
