package com.cyralin.eastfirst.business.video.data.model;

/**
 * The videos related to a video, as the "more videos" request answers them.
 */
public class RelevantVideoInfos {
}
