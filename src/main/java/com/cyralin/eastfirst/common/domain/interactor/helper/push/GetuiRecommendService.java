package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import com.igexin.sdk.PushService;

/**
 * The push SDK's connection service, run under the app's own name (PushHelper hands it to the
 * SDK).
 */
public class GetuiRecommendService extends PushService {
}
