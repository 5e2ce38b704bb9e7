package com.cyralin.eastfirst.business.ad.bean;

/**
 * Where on the ad view a click landed; handed from the click to the ad's tag.
 */
public class AdLocationInfo {
}
