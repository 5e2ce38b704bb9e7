/*
 * Connects an activity with the pages shown in its WebView, in both directions. Pages call native
 * code through the JsInterface object that registerJsBridge adds as window.jsInterface. Its
 * methods split share strings joined with @#$ and pass them to the share dialog or to one share
 * channel; they can also open the mall page, close the activity with a toast, or report a slider's
 * position. Native code calls pages by building javascript: URLs, which it runs with
 * evaluateJavascript or loadUrl, to send user info, client info and the third-party login result.
 * Text in these URLs is escaped by toJsStringContent. The slider position is kept in slideAreaTop
 * and slideAreaBottom, and the listener from createSliderTouchListener reads them, so the listener
 * has no effect until the page has reported a position.
 */
package com.cyralin.eastfirst.business.nativeh5.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.ShareHelper;
import com.cyralin.eastfirst.business.share.view.share.ShareDialog;
import com.cyralin.eastfirst.common.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.mission.MissionHelper;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.PermissionUtils;
import com.cyralin.eastfirst.business.thirdplatform.auth.ThirdLoginManager;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyAppChecker;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyLoginManager;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;

/**
 * Description:js交互工具类
 */
public class NativeJsBridge {

    /**
     * These channel keys are passed from the JsInterface share methods to shareToChannel.
     * shareToChannel compares them with equals to pick the share target.
     */
    private static final String WX_FRIEND_CHANNEL = "wxhy";

    private static final String WX_MOMENTS_CHANNEL = "wxpyq";

    private static final String QQ_FRIEND_CHANNEL = "qqhy";

    private static final String QQ_ZONE_CHANNEL = "qqkj";

    private static final String SINA_WEIBO_CHANNEL = "xlwb";

    /**
     * The host activity is used to start every activity, build dialogs and show toasts, and
     * closeWebViewWithToast finishes it. JsInterface reaches it through the enclosing instance,
     * not through its own context field.
     */
    private Activity activity;

    private static final String DEFAULT_AVATAR_URL = "https://images.example/ttapp/default.png";

    /**
     * The slider's vertical band in page CSS pixels, written by parseSliderPosition. Both values
     * stay 0 until a position arrives, and the touch listener does nothing while slideAreaBottom
     * is 0.
     */
    private int slideAreaTop;
    private int slideAreaBottom;

    public NativeJsBridge(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("JavascriptInterface")
    public void registerJsBridge(WebView mWebView) {
        // Every script in this class and in JsActionConstants calls window.jsInterface, so this
        // registration name must stay the same as in those scripts.
        mWebView.addJavascriptInterface(new NativeJsBridge.JsInterface(activity), "jsInterface");
    }

    /**
     * 调用js 4.4以上
     * @param method        调用js方法
     * @param needParam     是否需要传入参数   true:传入参数
     */
    @SuppressLint("NewApi")
    public void callJsFunction(WebView webView, String method , boolean needParam) {
        String jsMethod = "";
        // Example: method "shareWithWebdata" with needParam true builds javascript:(function(){var
        // params =shareWithWebdata(); window.jsInterface.shareWithWebdata(params);  })(). The page
        // function's return value goes straight back into the JsInterface method of the same name,
        // so method has to name both a page function and a bridge method.
        if(needParam){
            jsMethod = "javascript:(function(){var params =" + method + "(); " +
                    "window.jsInterface." + method + "(params); " +
                    " })()";
        }else{
            jsMethod = "javascript:(function(){" + method+ "(); " +
                    "window.jsInterface." + method + "(); " +
                    " })()";
        }
        // evaluateJavascript exists from API 19 (Android 4.4). The callback receives the script's
        // value, and handleResult discards it.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(jsMethod, new ValueCallback() {
                @Override
                public void onReceiveValue(Object result) {
                    //此处为 js 返回的结果
                    handleResult((String) result);
                }

                public void handleResult(String result) {
                }
            });
        } else {
            // Older releases run the same javascript: URL through loadUrl, and no result comes
            // back.
            webView.loadUrl(jsMethod);
        }

    }

    /**
     * 调用js
     * @param script
     */
    public void evaluateScript(WebView webView, String script) {
        // This uses the same API-19 split as callJsFunction, but script runs exactly as given and
        // nothing is wrapped around it.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object result) {
                    //此处为 js 返回的结果
                    handleResult((String) result);
                }

                public void handleResult(String result) {
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * 唤起分享控件
     *
     * @param params ["@#$"切割字符串]
     *  [
     *  0：imgUrl：列表图片
     *  1：title：标题
     *  2：desc;文本内容描述
     *  3：link：分享后跳转的链接,
     *  4:flag:分享标识符
     *  ]
     */
    public void shareByWebParams(String[] params) {

        // With fewer than four parts the indexing below throws, the catch prints the exception,
        // and no dialog appears. The caller's split drops trailing empty parts, so a string whose
        // link is empty yields only three parts.
        try {
            String imgUrl = params[0];//列表图片
            String title = params[1];//标题
            String desc = params[2];//文本内容描述
            String link = params[3];//分享后跳转的链接
            String flag = null;
            // The flag is read only when there are exactly five parts; with six or more parts it
            // is ignored.
            if(params.length == 5){
                flag = params[4];
            }
            ShareDialog mShareDialog = new ShareDialog(activity, "5");
            mShareDialog.setTitle(title);
            mShareDialog.setText(desc);
            mShareDialog.setImageUrl(imgUrl);
            mShareDialog.init();
            mShareDialog.setUrl(link);
            mShareDialog.setShowExtraItems(false);
            if(flag != null && !TextUtils.isEmpty(flag)){
                //分享标识
                mShareDialog.setShareFlag(flag);
            }
            ThirdPartyAppChecker mAppChecker = ThirdPartyAppChecker.getInstance(
                    activity);
            Tencent mTencent = ThirdLoginManager.getInstance().getTencent();
            // These installed-app checks feed the second to fourth arguments of showShareDialog,
            // and the WeChat result fills two of those slots.
            boolean ifwxinstall = mAppChecker.isWxInstalled();
            boolean ifQQInatall = mTencent.isSupportSSOLogin(activity);
            mShareDialog.showShareDialog(true, ifQQInatall, ifwxinstall, ifwxinstall,
                    true, true, true, true, true, "4");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信登陆
     */
    private WProgressDialogWithNoBg progressDialog;

    public void loginWithThirdParty(WebView webView) {

        // The progress dialog is created once per bridge and reused on later logins. Back can
        // cancel it, but a tap outside it cannot.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();


        // The callback gets a null dialog for LoginCallback. Its own success and failure methods
        // dismiss progressDialog when it is non-null.
        new ThirdPartyLoginManager().login(activity, 4, true,
                new ThirdLoginCallback(activity, null,
                        webView));
    }

    /**
     * 首页
     */
    public void openHomeTab() {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity back to the front and finishes the activities
        // above it. The type extra (0 here, 1 in openMyTab) is the only difference between the two
        // methods.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }

    /**
     * 系统设置页
     */
    public void openAppSettings() {
        ActivityUtils.openSettings(activity);
    }

    /**
     * 我的(我的模块首页)
     */
    public void openMyTab() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * 离线页面
     */
    public void openOfflineFeedback() {
        Intent intentlxxz = new Intent(activity, OfflineFeedbackActivity.class);
        activity.startActivity(intentlxxz);
    }

    /**
     * 登录
     */
    public void openLoginIfNeeded() {
        // Does nothing for a user who is already logged in. By contrast, openMineBonus sends
        // logged-in users on to their page.
        if (!DeviceInfo.isLoggedIn()) {
            Intent it = new Intent(activity, LoginActivity.class);
            activity.startActivity(it);
        }
    }

    /**
     * 商城
     */
    public void openMallPage(String url) {
        Intent intent_mall = new Intent(activity, MallAndHuodongActivity.class);
        intent_mall.putExtra("url", url);
        activity.startActivity(intent_mall);
    }

    /**
     * 邀请好友
     */
    public void openInviteFriend() {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 我的奖励
     */
    public void openMineBonus() {
        // 如果已经登录则跳转至我的奖励页面
        if (DeviceInfo.isLoggedIn()) {
            Intent it = new Intent(activity, MineBonusActivity.class);
            it.putExtra("redirectType", 0);
            activity.startActivity(it);
        } else {// 未登录时跳到登录页面
            Intent it = new Intent(activity, LoginActivity.class);
            // The from extra (1 here, 24 in openWakeupApprentice) goes to LoginActivity with the
            // request, while openLoginIfNeeded and openBindMobilePage send none.
            it.putExtra("from", 1);
            activity.startActivity(it);
        }
    }

    /**
     * 进入任务中心页
     */
    public void openTaskCenter() {
        Intent intent = new Intent(activity, TaskCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 发现页面
     */
    public void openFound() {
        Intent intent = new Intent(activity, FoundActivity.class);
        activity.startActivity(intent);
    }

    /**
     * js interface by web
     * 向js传递客户端用户信息
     */
    public void sendUserInfoToWeb(WebView webView) {

        // Gold, bonus and money start as "0" and are replaced only for a logged-in user. Bonus and
        // money are read from MainUserPage's static values, and the script falls back to "0" again
        // if they are empty.
        String jinbi = "0";
        if (LoginHelper.getInstance(activity).isLogin()) {
            jinbi = LoginHelper.getInstance(CommonUtils.getContext()).getGold();
        }
        String uid = LoginHelper.getInstance(activity).getAccid();
        // With no LoginInfo the nickname is empty. The avatar falls back to DEFAULT_AVATAR_URL
        // both when LoginInfo is missing and when its figure URL is empty.
        String userNickName = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(activity) == null ? "" : LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(activity).getNickname();
        String headImgUrl = DEFAULT_AVATAR_URL;
        if (LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(activity) != null)
            headImgUrl = TextUtils.isEmpty(LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(activity).getFigureurl()) ? DEFAULT_AVATAR_URL : LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(activity).getFigureurl();

        String bonus = "0";
        if (LoginHelper.getInstance(activity).isLogin()) {
            bonus = MainUserPage.BONUS;
        }
        String money = "0";
        if (LoginHelper.getInstance(activity).isLogin()) {
            money = MainUserPage.MONEY;
        }
        String jsMethod = "javascript:setUserInfo(\"" + toJsStringContent(jinbi) + "\",\"" + toJsStringContent(uid)
                + "\",\"" + toJsStringContent(userNickName) + "\",\"" + toJsStringContent(headImgUrl) + "\",\"" + toJsStringContent(TextUtils.isEmpty(bonus) ? "0" : bonus) + "\","
                + "" + "\""+ toJsStringContent(TextUtils.isEmpty(money) ? "0" : money) + "\""+")";
        // Runs through loadUrl at every API level, unlike evaluateScript.
        webView.loadUrl(jsMethod);
    }

    /**
     * js interface by web
     * 向js传递客户端信息
     */
    public void sendClientInfoToWeb(WebView webView) {
        String sb = DeviceUtils.getDeviceId(CommonUtils.getContext());
        String appType = AppConfig.appTypeId;
        String curChannel = DeviceInfo.getChannel();
        String deviceModel = DeviceUtils.getDeviceModel(CommonUtils.getContext());
        String entry = DeviceUtils.getMachineInfo();
        String encodedentry = null;
        try {
            byte[] entryBytes = entry.getBytes("utf-8");
            // NO_WRAP keeps the Base64 text on one line inside the javascript: URL. Base64 output
            // contains only letters, digits, +, / and =, so it fits inside the single quotes
            // below.
            encodedentry = Base64.encodeToString(entryBytes, Base64.NO_WRAP); //编码 ，不换行
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run in practice. If it did,
            // encodedentry would be concatenated as the text null.
            e.printStackTrace();
        }
        String versionStr = DeviceInfo.getVersion();
        // The arguments, in order, are device ID, app type, channel, device model, encoded machine
        // info and version.
        String jsMethod = "javascript:setClientInfo('" + sb + "','" + appType + "','" + curChannel + "','" + deviceModel + "','" + encodedentry + "','" + versionStr + "')";
        webView.loadUrl(jsMethod);
    }

    /**
     * 父类实现登录回调
     */
    class ThirdLoginCallback extends LoginCallback {

        /**
         * The WebView that receives setUserWxInfo after a successful login. Only the
         * three-argument constructor sets it.
         */
        private WebView webView;

        public ThirdLoginCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        public ThirdLoginCallback(Context context, Dialog progressDialog, WebView webView) {
            this(context, progressDialog);
            this.webView = webView;
        }

        @Override
        public boolean onLoginSuccess(Object responseData) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Only a LoginInfo result reaches the page, and any other result goes straight to the
            // superclass. The script passes the nickname, figure URL and token uid, each escaped
            // inside single quotes.
            if (responseData != null && responseData instanceof LoginInfo) {
                LoginInfo data = (LoginInfo) responseData;
                String jsMethod = "javascript:setUserWxInfo('"
                        + toJsStringContent(data.getNickname()) + "','" + toJsStringContent(data.getFigureurl()) + "','" + toJsStringContent(data.getToken().getUid()) + "')";

                // The script text goes to the clipboard before it runs, subject to
                // copyToClipboard's check for a debug channel or permission.
                copyToClipboard(activity, jsMethod);

                webView.loadUrl(jsMethod);
            }
            return super.onLoginSuccess(responseData);
        }

        @Override
        public boolean onLoginFailure(int errno) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // errno 1 shows the cancelled toast and errno 2 the failed toast. Any other code shows
            // nothing here and only reaches the superclass.
            switch (errno) {
                case 1:
                    CommonUtils.showToast(CommonUtils.getString5(R.string.authorization_to_cancel));
                    break;
                case 2:
                    CommonUtils.showToast(CommonUtils.getString5(R.string.authorization_to_faile));
                    break;
            }

            return super.onLoginFailure(errno);
        }
    }

    public class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * 商城
         */
        @JavascriptInterface
        public void newWebViewWithUrl(String url) {
            openMallPage(url);
        }

        /**
         * 调起分享
         */
        @JavascriptInterface
        public void shareWithWebdata(String params) {
            if (params != null) {
                String[] paramsArray = params.split("@#\\u0024");
                shareByWebParams(paramsArray);
            }
        }

        /**
         * 分享到微信-好友
         * @param params     分享参数
         */
        @JavascriptInterface
        public void shareWithWebdataToWXHY(String params) {
            shareToChannel(params, WX_FRIEND_CHANNEL);
        }

        /**
         * 分享到微信-朋友圈
         * @param params     分享参数
         */
        @JavascriptInterface
        public void shareWithWebdataToWXPYQ(String params) {
            shareToChannel(params, WX_MOMENTS_CHANNEL);
        }

        /**
         * 分享到qq-好友
         * @param params     分享参数
         */
        @JavascriptInterface
        public void shareWithWebdataToQQ(String params) {
            shareToChannel(params, QQ_FRIEND_CHANNEL);
        }

        /**
         * 分享到qq-空间
         * @param params     分享参数
         */
        @JavascriptInterface
        public void shareWithWebdataToQQKJ(String params) {
            shareToChannel(params, QQ_ZONE_CHANNEL);
        }

        /**
         * 分享到新浪微博
         * @param params     分享参数
         */
        @JavascriptInterface
        public void shareWithWebdataToSINAWB(String params) {
            shareToChannel(params, SINA_WEIBO_CHANNEL);
        }

        /**
         * 关闭页面（弹出的webView）
         */
        @JavascriptInterface
        public void closeWebViewWithToast(String toast) {
            MToast.showToast(activity, toast, 1000, true);
            // Setting RESULT_OK before finish lets an activity that started this one for a result
            // receive OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @JavascriptInterface
        public void obtainCarouselPosition(String result){
            // The carousel script turns a missing return value into the text "undefined", and that
            // value and empty text are dropped here. The "error" from requestSliderPosition gets
            // through here and is rejected by the part count in parseSliderPosition.
            if(!TextUtils.isEmpty(result) && !"undefined".equals(result)){
                parseSliderPosition(result);
            }
        }
    }

    /**
     * 根据分享渠道分享
     * @param params    参数
     * @param channel   渠道
     */
    private void shareToChannel(String params, String channel) {
        // Unlike shareByWebParams, this method does nothing for null, returns quietly when there
        // are fewer than four parts, and ignores any parts after the fourth, such as a flag.
        String[] paramsArray;
        if (params != null) {
            paramsArray = params.split("@#\\u0024");
            if (paramsArray.length < 4) {
                return;
            }
            String imgUrl = paramsArray[0];
            String title = paramsArray[1];
            String desc = paramsArray[2];
            String link = paramsArray[3];

            ShareParams sharecontent = new ShareParams();
            sharecontent.setTitle(title);
            sharecontent.setSubTitle(title);
            sharecontent.setText(desc);
            sharecontent.setImageUrl(imgUrl);
            sharecontent.setShareType(4);
            sharecontent.setUrl(link);

            ShareHelper shareHelper = new ShareHelper(activity, sharecontent);

            // An unknown channel key builds ShareParams but shares nothing. For WeChat, the
            // friends key passes 0 and the moments key passes 1.
            if (WX_FRIEND_CHANNEL.equals(channel)) {
                shareHelper.shareToWeChat(0);
            } else if (WX_MOMENTS_CHANNEL.equals(channel)) {
                shareHelper.shareToWeChat(1);
            } else if (QQ_FRIEND_CHANNEL.equals(channel)) {
                shareHelper.shareToQq(false);
            } else if (QQ_ZONE_CHANNEL.equals(channel)) {
                shareHelper.shareToQZone(false);
            } else if (SINA_WEIBO_CHANNEL.equals(channel)) {
                shareHelper.shareToSina();
            }
        }
    }

    /**
     * 将文本转为js字符串字面量的内容（不含引号）
     */
    private static String toJsStringContent(String value) {
        // String.valueOf turns null into the text null, so a missing value reaches the page as
        // "null" instead of throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-' || c == ':' || c == '/' || c == ' ' || c == ',' || c == '@') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 拷贝到系统粘贴板
     *
     * @param text
     */
    private void copyToClipboard(Context context, String text) {

        // The copy happens only for a debug channel or when PermissionUtils reports the
        // permission; otherwise the call does nothing. Clipboard errors are printed, not thrown.
        if (AppDebugConfig.isDebug(DeviceUtils.getChannel(com.cyralin.eastfirst.AppConfig.getContext()))
                || PermissionUtils.hasPermission(context, null)) {
            try {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestSliderPosition(WebView webView){
        // The script reports the first element with class Android_Slider_Fix back through
        // JsInterface.obtainCarouselPosition, for example as "120,0,200,375". If no such element
        // exists, it sends "error".
        webView.loadUrl(new StringBuilder().append("javascript:(function(){")
                .append("var ClassName = 'Android_Slider_Fix';\n")
                .append("var dom = document.getElementsByClassName(ClassName);\n")
                        //拼接返回四个参数的字符串 "顶部,左,高度,宽度"
                .append("var params;")
                .append("if (dom.length > 0) {\n")
                .append("params = dom[0].offsetTop+','+")
                .append("dom[0].offsetLeft+','+")
                .append("dom[0].offsetHeight+','+")
                .append("dom[0].offsetWidth;\n")
                .append("} else {\n")
                .append("params = 'error';\n")
                .append("}")
                .append("window.jsInterface.obtainCarouselPosition(params)")
                .append("})()")
                .toString());

    }

    private void parseSliderPosition(String params){
        // Any value with fewer than four comma-separated parts, such as "error", leaves the
        // previous band unchanged.
        String [] paramsArray = params.split(",");
        if (paramsArray.length < 4) {
            return;
        }
        this.slideAreaTop = NumberUtils.toInt(paramsArray[0]);
        // Only the top and the height are used: "120,0,200,375" gives a top of 120 and a bottom of
        // 320, and left and width are ignored.
        this.slideAreaBottom = this.slideAreaTop + NumberUtils.toInt(paramsArray[2]);
    }

    public void openBindMobilePage() {
        // 防止重复点击
        if (!ClickGuard.isAllowed()) {
            return;
        }
        if (DeviceInfo.isLoggedIn()) {
            MissionHelper mMissionHelper = new MissionHelper(activity);
            // For a logged-in user the binding step goes to MissionHelper.handleTask with 1 and
            // two empty strings; no activity is started here.
            mMissionHelper.handleTask(1, "", "");
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    public void openWakeupApprentice() {
        // This is the same repeat-tap guard as in openBindMobilePage, and a rejected tap returns
        // before the login check.
        if (!ClickGuard.isAllowed()) {
            return;
        }
        /*
         * 如果没有登陆跳转至登陆页
         */
        if (DeviceInfo.isLoggedIn()) {
            Intent intent = new Intent(activity, WakableTuerActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("from", 24);
            activity.startActivity(intent);
        }
    }

    /**
     * hasTitleBar adds 44dp to the status bar height, moving the band down when a title bar sits
     * above the page. Only ACTION_DOWN is examined, so the choice made there lasts for the rest of
     * the gesture.
     */
    public View.OnTouchListener createSliderTouchListener(final WebView webView, final boolean hasTitleBar){
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取屏幕密度
                float density = activity.getResources().getDisplayMetrics().density;
                //取滚动条的高度
                float scrollY = (float) v.getScrollY();
                //求出在滚动区域点击的位置
                float webMotionEventY = scrollY + event.getRawY();
                // rawY is measured from the top of the screen. Adding the view's scroll offset
                // puts the touch on the same scale as the band computed below.
                if(null != webView){
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
                            if(hasTitleBar){
                                statusBarHeight = statusBarHeight + CommonUtils.dpToPx(44);
                            }
                            // Until a position has been parsed, slideAreaBottom is 0 and
                            // interception is left as it was.
                            if(slideAreaBottom > 0){
                                //滑动区域的顶部像素
                                int top = statusBarHeight + (int)(slideAreaTop * density);
                                //滑动区域的底部像素
                                int bottom = statusBarHeight + (int)(slideAreaBottom * density);
                                // Example: slideAreaTop 120, slideAreaBottom 320, density 3 and a
                                // 72 px status bar with no title bar give top 432 and bottom 1032.
                                // A touch at rawY 500 with scrollY 0 falls inside the band, so
                                // parents are told not to intercept; a touch at 1100 re-enables
                                // interception. The comparisons are strict, so the edge pixels
                                // count as outside.
                                if(webMotionEventY > top
                                        && (webMotionEventY < bottom)){
                                    webView.requestDisallowInterceptTouchEvent(true);
                                }else{
                                    webView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            break;

                    }
                }

                // Returning false never consumes the event, so the view's own touch handling still
                // runs.
                return false;
            }
        };
    }
}
