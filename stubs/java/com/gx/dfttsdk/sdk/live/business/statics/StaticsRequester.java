// Stand-in for the live SDK's statistics counters (the SDK is not served by any registry): one count per
// broadcaster and viewer action; init() starts them from zero.
package com.gx.dfttsdk.sdk.live.business.statics;

public class StaticsRequester {

    public long createCameraSwitchCount;
    public long createBeautyCount;
    public long createOrientationCount;
    public long createShareCount;
    public long createStartCount;
    public long createCloseCount;
    public long pushOwnerInfoCount;
    public long pushBeautyCount;
    public long pushShareCount;
    public long pushCameraSwitchCount;
    public long pushCloseCount;
    public long pushFinishCloseCount;
    public long pushFinishContinueCount;
    public long pullOwnerInfoCount;
    public long pullDanmuCount;
    public long pullShareCount;
    public long pullGiftCount;
    public long pullOwnerInfoReportCount;
    public long pullCloseCount;
    public long pullFinishAttentionCount;
    public long pullLandDanmuSwitchCount;
    public long collect50900Count;
    public long collect51000Count;

    public void init() {
        createCameraSwitchCount = 0;
        createBeautyCount = 0;
        createOrientationCount = 0;
        createShareCount = 0;
        createStartCount = 0;
        createCloseCount = 0;
        pushOwnerInfoCount = 0;
        pushBeautyCount = 0;
        pushShareCount = 0;
        pushCameraSwitchCount = 0;
        pushCloseCount = 0;
        pushFinishCloseCount = 0;
        pushFinishContinueCount = 0;
        pullOwnerInfoCount = 0;
        pullDanmuCount = 0;
        pullShareCount = 0;
        pullGiftCount = 0;
        pullOwnerInfoReportCount = 0;
        pullCloseCount = 0;
        pullFinishAttentionCount = 0;
        pullLandDanmuSwitchCount = 0;
        collect50900Count = 0;
        collect51000Count = 0;
    }
}
