/*
 * Holds AppLink request parameters as public fields, filled by one of two constructors and changed
 * through setters that return this for chaining. Both constructors can derive sourceTag from
 * appKey through buildSourceTag: the first one always tries, and the second tries only when no tag
 * is passed. Fields that no constructor or setter assigns stay null.
 */
package com.taobao.applink;

/***
 * AppLink请求参数
 */
public class AppLinkRequest {
    public String appKey;
    public String backUrl;
    public String pageUrl;
    public String appName;
    public String iconUrl;
    public String source;
    public String sourceTag;
    public String extra;

    public AppLinkRequest(String appKey, String pageUrl, String appName, String iconUrl){
        this.appKey = appKey;
        this.pageUrl = pageUrl;
        this.appName = appName;
        this.iconUrl = iconUrl;
        // This constructor leaves source, extra and backUrl null. With a null appKey, sourceTag
        // stays null as well.
        buildSourceTag(this.appKey);
    }

    /**
     * sourceTag 为 null 时使用默认值
     */
    public AppLinkRequest(String appKey,  String appName, String iconUrl, String source,String sourceTag, String extra, String backUrl){
        this.appKey = appKey;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.source =source;
        this.sourceTag = sourceTag;
        this.extra =extra;
        this.backUrl = backUrl;

        // A tag that is passed in always wins. This constructor never sets pageUrl.
        if(this.sourceTag == null){
            buildSourceTag(this.appKey);
        }
    }

    // 默认值为 "2014_0_{appKey}@baichuan_android_2.0.0_linkout"
    private void buildSourceTag(String appKey) {
        if(appKey != null){
            this.sourceTag = String.format("2014_0_%s@baichuan_android_%s_linkout",appKey, "2.0.0");
        }
    }

    /**
     * sourceTag is not rebuilt, so a tag derived earlier still holds the old key.
     */
    public AppLinkRequest setAppKey(String appKey){
        this.appKey =appKey;
        return this;
    }


    public AppLinkRequest setPageUrl(String pageUrl){
        this.pageUrl =pageUrl;
        return this;
    }

    public AppLinkRequest setAppName(String appName){
        this.appName = appName;
        return this;
    }


    public AppLinkRequest setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
        return this;
    }

    public AppLinkRequest setSource(String source){
        this.source = source;
        return this;
    }

    /**
     * Passing null leaves sourceTag null, because the default is only applied in the constructors.
     */
    public AppLinkRequest setSourceTag(String sourceTag){
        this.sourceTag = sourceTag;
        return this;
    }

    public AppLinkRequest setExtra(String extra){
        this.extra = extra;
        return this;
    }

    public AppLinkRequest setBackUrl(String backUrl){
        this.backUrl = backUrl;
        return this;
    }

}
