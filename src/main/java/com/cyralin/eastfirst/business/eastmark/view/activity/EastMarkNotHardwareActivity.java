package com.cyralin.eastfirst.business.eastmark.view.activity;

/**
 * EastMarkDetailActivity without hardware acceleration (the manifest turns it off).
 */
public class EastMarkNotHardwareActivity extends EastMarkDetailActivity {
}
