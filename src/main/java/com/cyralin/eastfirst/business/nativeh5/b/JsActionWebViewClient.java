package com.cyralin.eastfirst.business.nativeh5.b;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.business.nativeh5.a.JsActionConstants;

/**
 * The web screens' side of the H5 pages' protocol (JsActionConstants): a page asks for an action
 * by loading a js-m-action:// link, whose query (after "?") carries the action's parameters; each
 * is handed to the NativeJsBridge handler of that action. When a page has loaded it is told so
 * and asked for its carousel's area.
 */
public class JsActionWebViewClient extends WebViewClient {

    private static final String SCHEME = "js-m-action://";
    private final Activity activity;
    private final NativeJsBridge bridge;
    /**
     * An inner-class instance created with bridge.new, so it is tied to this client's bridge and
     * kept for the client's lifetime.
     */
    private final NativeJsBridge.JsInterface js;

    public JsActionWebViewClient(Activity activity, NativeJsBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
        this.js = bridge.new JsInterface(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked before the scheme, so the marker anywhere in a link, even a plain http one,
        // sends it to the mall page with the marker cut out.
        if (url.contains(JsActionConstants.NEW_WEBVIEW_URL_PARAM)) {
            bridge.openMallPage(url.replace(JsActionConstants.NEW_WEBVIEW_URL_PARAM, ""));
            return true;
        }
        // Returning false lets the WebView load ordinary links itself.
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        int query = url.indexOf('?');
        String action = query < 0 ? url : url.substring(0, query);
        String params = query < 0 ? null : Uri.decode(url.substring(query + 1));
        if (JsActionConstants.NEW_WEBVIEW_URL_SCHEME.equals(action)) {
            js.newWebViewWithUrl(params);
        } else if (JsActionConstants.BACK_TO_LAST_VIEW_SCHEME.equals(action)) {
            // History first: the activity is closed only when the page has nothing to go back to.
            if (view.canGoBack()) {
                view.goBack();
            } else {
                activity.finish();
            }
        } else if (JsActionConstants.BACK_TO_NOT_WEBVIEW_SCHEME.equals(action)) {
            activity.finish();
        } else if (JsActionConstants.SHARE_WEBDATA_SCHEME.equals(action)) {
            js.shareWithWebdata(params);
        } else if (JsActionConstants.CLOSE_WEBVIEW_TOAST_SCHEME.equals(action)) {
            js.closeWebViewWithToast(params);
        } else if (JsActionConstants.SET_USER_WX_INFO_SCHEME.equals(action)) {
            bridge.loginWithThirdParty(view);
        } else if (JsActionConstants.SET_USER_INFO_SCHEME.equals(action)) {
            bridge.sendUserInfoToWeb(view);
        } else if (JsActionConstants.SET_CLIENT_INFO_SCHEME.equals(action)) {
            bridge.sendClientInfoToWeb(view);
        } else if (JsActionConstants.SHARE_TO_WXHY_SCHEME.equals(action)) {
            js.shareWithWebdataToWXHY(params);
        } else if (JsActionConstants.SHARE_TO_WXPYQ_SCHEME.equals(action)) {
            js.shareWithWebdataToWXPYQ(params);
        } else if (JsActionConstants.SHARE_TO_QQ_SCHEME.equals(action)) {
            js.shareWithWebdataToQQ(params);
        } else if (JsActionConstants.SHARE_TO_QQKJ_SCHEME.equals(action)) {
            js.shareWithWebdataToQQKJ(params);
        } else if (JsActionConstants.SHARE_TO_SINAWB_SCHEME.equals(action)) {
            js.shareWithWebdataToSINAWB(params);
        } else if (JsActionConstants.GO_TO_VIEW_LOGIN_SCHEME.equals(action)) {
            bridge.openLoginIfNeeded();
        } else if (JsActionConstants.GO_TO_VIEW_HOME_SCHEME.equals(action)) {
            bridge.openHomeTab();
        } else if (JsActionConstants.GO_TO_VIEW_MY_SCHEME.equals(action)) {
            bridge.openMyTab();
        } else if (JsActionConstants.GO_TO_VIEW_WALLET_SCHEME.equals(action)) {
            bridge.openMineBonus();
        } else if (JsActionConstants.GO_TO_VIEW_MALL_SCHEME.equals(action)) {
            bridge.openMallPage(params);
        } else if (JsActionConstants.GO_TO_VIEW_INVITATION_SCHEME.equals(action)) {
            bridge.openInviteFriend();
        } else if (JsActionConstants.GO_TO_VIEW_FEEDBACK_SCHEME.equals(action)) {
            bridge.openOfflineFeedback();
        } else if (JsActionConstants.GO_TO_VIEW_MISSION_SCHEME.equals(action)) {
            bridge.openTaskCenter();
        } else if (JsActionConstants.GO_TO_VIEW_BIND_MOBILE_SCHEME.equals(action)) {
            bridge.openBindMobilePage();
        } else if (JsActionConstants.GO_TO_VIEW_WAKEUP_APPRENTICE_SCHEME.equals(action)) {
            bridge.openWakeupApprentice();
        }
        // Reached for every scheme link, including actions no branch matches, so unknown actions
        // are swallowed instead of loaded.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Run after every page load, the did-load notice first and then the carousel request.
        bridge.evaluateScript(view, JsActionConstants.WEB_VIEW_DID_LOAD_SCRIPT);
        bridge.evaluateScript(view, JsActionConstants.OBTAIN_CAROUSEL_POSITION_SCRIPT);
    }

    /** Back on the screen (after a login, a share...): the page refreshes its data. */
    public void onResume(WebView view) {
        // MallAndHuodongActivity calls this from its own onResume, after super.onResume.
        bridge.evaluateScript(view, JsActionConstants.AJAX_REFRESH_SCRIPT);
    }
}
