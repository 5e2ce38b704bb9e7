/*
 * Exercises the H5 bridge of the web screens under Robolectric. setUp saves a signed-in account
 * with accid 100011, clears ThirdPartyAppChecker.wxApi and registers a WeChat entry activity with
 * the package manager, so the app finds WeChat installed; logOut replaces the account with a
 * signed-out one and clears wxApi again. Page requests are js-m-action URLs fed straight to the
 * WebViewClient's shouldOverrideUrlLoading. The app answers by loading javascript: URLs, which the
 * test reads back as the shadow's last loaded URL. Sharing goes through the object registered as
 * "jsInterface" and the share panel dialog, and what reaches the servers is checked in the store's
 * arrays, polled with waitFor.
 */
package com.cyralin.eastfirst.business.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.nativeh5.b.NativeJsBridge;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.share.view.share.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyAppChecker;
import com.hktoutiao.toutiao.R;
import com.hktoutiao.toutiao.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubs.server.Store;

/**
 * An H5 page in the mall / campaign screen talks to the app: it gets the user's and the client's
 * info (with the app's version), opens the task centre, shares its link to WeChat through the
 * share panel (the share task is credited) and copies the link; a service page signs in with
 * WeChat and gets the account.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeJsBridgeTest {

    /**
     * One application context shared by setUp, logOut and both tests; the WeChat hand-off is
     * started on it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // wxApi is a static field, so it is cleared here and in logOut and no test starts with one
        // left by another.
        ThirdPartyAppChecker.wxApi = null;
        LoginInfo login = new LoginInfo();
        login.setAccid("100011");
        // An empty map that then gets the single login, with the platform taken from that same
        // login.
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
        // WeChat is installed
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
    }

    @After
    public void logOut() {
        ThirdPartyAppChecker.wxApi = null;
        // Saving an account with a null map replaces the one setUp stored; the idle runs anything
        // the save posted to the main looper before the next test.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageGetsUserInfoOpensTaskCentreSharesAndCopies() throws Exception {
        Store store = StandInServers.start();
        Intent intent = new Intent(context, MallAndHuodongActivity.class)
                .putExtra("url", "https://ttkphost.example/h5/campaign.html");
        MallAndHuodongActivity page = Robolectric.buildActivity(MallAndHuodongActivity.class, intent).setup().get();
        // The campaign screen keeps its WebView in a private field, read by reflection below.
        WebView webView = findWebView(page);
        assertEquals("https://ttkphost.example/h5/campaign.html", shadowOf(webView).getLastLoadedUrl());

        // Calling the client directly stands in for the page navigating; the answer is a
        // javascript:setUserInfo call whose arguments include the accid in double quotes.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-m-action://setUserInfo");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:setUserInfo("));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"100011\""));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-m-action://setClientInfo");
        // The client info answer ends with the app version as its last quoted argument.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("','2.4.0')"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-m-action://goToViewmission");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // invitation screen's intent.
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-m-action://goToViewInvitation");
        assertEquals(InviteFriendActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        NativeJsBridge.JsInterface js = (NativeJsBridge.JsInterface) shadowOf(webView).getJavascriptInterface("jsInterface");
        // Counted before sharing so the test can require exactly one new entry.
        int shares = store.array("share_log").size();
        String link = "https://ttkphost.example/h5/share.html";
        // The argument begins with the "@#$" marker and puts it before each of title, description
        // and link.
        js.shareWithWebdata("@#$活动标题@#$活动描述@#$" + link);
        clickPlatform(ShareDialog.PLATFORM_WX);
        // The WeChat hand-off is started on the application context, not on the page, so it is
        // read from the application's shadow.
        Intent wechat = shadowOf(context).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // waitFor gives up silently after about five seconds; the assert below then fails with the
        // counts.
        waitFor(() -> store.array("share_log").size() > shares);
        assertEquals(shares + 1, store.array("share_log").size());

        js.shareWithWebdata("@#$活动标题@#$活动描述@#$" + link);
        // A second share opens a new panel; the copy item puts only the link, without title or
        // description, on the clipboard.
        clickPlatform(ShareDialog.PLATFORM_COPY);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatSignInOfAServicePageAnswersThePageWithTheAccount() throws Exception {
        StandInServers.start();
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", "https://m.weather.example/")
                .putExtra("title", "天气预报");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // This screen's WebView is the first child of the content view, not a field read by
        // reflection.
        final WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Starts WeChat sign-in; the entry activity built next carries the reply, error code 0 and
        // the auth code "wx_code_1", in the extras it reads.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-m-action://setUserWxInfo");
        // WeChat answers the app's entry screen with the auth code it gave
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(context, WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", "wx_code_1")).setup();
        // The page is answered only after the auth code has been exchanged for the account, so the
        // test waits for the setUserWxInfo call.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:setUserWxInfo("));
        // 微信读者, escaped for the page
        assertEquals("javascript:setUserWxInfo('\\u5fae\\u4fe1\\u8bfb\\u8005','https://images.example/wx_openid_1.png','wx_openid_1')",
                shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Searches the latest dialog, so the share panel must be the last one shown; the item is
     * matched by adapter item id, not position, and clicked with its position and that id.
     */
    private static void clickPlatform(int platform) {
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = panel.findViewById(R.id.gv_share_platforms);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItemId(i) == platform) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, platform);
                return;
            }
        }
        // Fails the test when the panel's grid has no item with that id.
        throw new AssertionError("no platform " + platform);
    }

    private static WebView findWebView(MallAndHuodongActivity page) throws Exception {
        // Field.get throws IllegalArgumentException unless the page is a
        // NewsDetailHardwareActivity, so the campaign screen must extend that class.
        java.lang.reflect.Field field = com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity.class
                .getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The same polling as a fixed 200 × 25 ms, but without a closing idle after the condition
        // holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
