package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyralin.common.util.storage.ObjectFileStore;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.HashMap;

/**
 * The signed-in account of this device. It is kept in a file under the app's files dir, so it
 * survives restarts; every change is saved at once and announced through MessageNotifier with
 * the state code the caller gives (for example 0 after a login, 12 after a failed one).
 */
public class LoginHelper {

    private static final String DIR = "account";
    private static final String ACCOUNT_FILE = "account_info";
    private static final String LIVE_CENTER_FILE = "live_center_info";

    private static LoginHelper instance;

    private final Context context;
    private AccountInfo accountInfo;
    private LiveCenterInfo liveCenterInfo;

    private LoginHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    public static synchronized LoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoginHelper(context);
        }
        return instance;
    }

    private String dir() {
        return context.getFilesDir().getAbsolutePath() + "/" + DIR;
    }

    /**
     * Reads the stored account again.
     */
    public synchronized void refresh() {
        Object account = ObjectFileStore.loadObject(dir(), ACCOUNT_FILE);
        accountInfo = account instanceof AccountInfo ? (AccountInfo) account : null;
        Object center = ObjectFileStore.loadObject(dir(), LIVE_CENTER_FILE);
        liveCenterInfo = center instanceof LiveCenterInfo ? (LiveCenterInfo) center : null;
    }

    public synchronized boolean isLogin() {
        return accountInfo != null && accountInfo.isLogin();
    }

    /**
     * The login went out of date: the account is stored as signed in but no longer on line.
     */
    public synchronized boolean isExpired() {
        return isLogin() && !accountInfo.isOnLine();
    }

    public synchronized AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The login of the platform in use, or null when none is stored.
     */
    public synchronized LoginInfo getLoginInfo(Context context) {
        if (accountInfo == null || accountInfo.getLoginInfos() == null) {
            return null;
        }
        return accountInfo.getLoginInfos().get(accountInfo.getCurPlatform());
    }

    public synchronized String getAccid() {
        if (!isLogin()) {
            return "";
        }
        if (!TextUtils.isEmpty(accountInfo.getAccid())) {
            return accountInfo.getAccid();
        }
        LoginInfo info = getLoginInfo(context);
        return info == null || info.getAccid() == null ? "" : info.getAccid();
    }

    public synchronized String getAccount() {
        return accountInfo == null || accountInfo.getAccount() == null ? "" : accountInfo.getAccount();
    }

    public synchronized int getCurPlatform() {
        return accountInfo == null ? 0 : accountInfo.getCurPlatform();
    }

    public synchronized String getMobile() {
        LoginInfo info = getLoginInfo(context);
        return info == null ? null : info.getMobile();
    }

    /**
     * The token the account signs in again with.
     */
    public synchronized String getToken() {
        LoginInfo info = getLoginInfo(context);
        return info == null || info.getAutoLoginToken() == null ? "" : info.getAutoLoginToken();
    }

    /**
     * The coins (integral) of the account, as text.
     */
    public synchronized String getGold() {
        LoginInfo info = getLoginInfo(context);
        return info == null ? "0" : String.valueOf(info.getIntegral());
    }

    public synchronized boolean hasDfhInfo() {
        return accountInfo != null && accountInfo.getDfhinfo() != null;
    }

    public synchronized LiveCenterInfo getLiveCenterInfo() {
        return liveCenterInfo;
    }

    /**
     * Keeps the live centre info; a successful one with user info gives the login its authority.
     */
    public synchronized void saveUserCenterInfo(LiveCenterInfo info) {
        liveCenterInfo = info;
        ObjectFileStore.saveObject(info, dir(), LIVE_CENTER_FILE);
        LoginInfo loginInfo = getLoginInfo(context);
        if (loginInfo != null) {
            loginInfo.setHasAuthority(info != null && "0".equals(info.getStat()) && info.getUserinfo() != null);
            save();
        }
    }

    public void loadAvatar(ImageView imageView, LoginInfo loginInfo) {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getFigureurl())) {
            Glide.with(imageView.getContext()).load(loginInfo.getFigureurl()).into(imageView);
        }
    }

    /**
     * Stores the signed-in account and announces the state.
     */
    public void saveLogin(Context context, AccountInfo info, int state) {
        synchronized (this) {
            accountInfo = info;
            save();
        }
        notifyState(context, state);
    }

    /**
     * Replaces the login of its platform in the stored account and announces the state.
     */
    public void saveLogin(Context context, LoginInfo info, int state) {
        synchronized (this) {
            if (accountInfo == null) {
                accountInfo = new AccountInfo(new HashMap<Integer, LoginInfo>(), false, info.getPlatform());
            }
            accountInfo.putLoginInfo(info);
            save();
        }
        notifyState(context, state);
    }

    /**
     * Keeps the account name and password of a login (after a sign-up or a new password) for the
     * next sign-in. A signed-in login of the same platform keeps its other data.
     */
    public void saveLoginInfo(Context context, LoginInfo info, int state) {
        synchronized (this) {
            LoginInfo current = accountInfo == null ? null : accountInfo.getLoginInfos().get(info.getPlatform());
            if (current != null && accountInfo.isLogin()) {
                current.setAccount(info.getAccount());
                current.setPassword(info.getPassword());
                current.setRemPwd(info.isRemPwd());
            } else {
                accountInfo = new AccountInfo(new HashMap<Integer, LoginInfo>(), false, info.getPlatform());
                accountInfo.putLoginInfo(info);
            }
            save();
        }
        notifyState(context, state);
    }

    /**
     * Drops the login of one platform (after unbinding it) from the account.
     */
    public void removeLoginInfo(Context context, int platform) {
        synchronized (this) {
            if (accountInfo == null) {
                return;
            }
            accountInfo.getLoginInfos().remove(platform);
            save();
        }
    }

    public void notifyState(Context context, int state) {
        MessageNotifier.getInstance().notifyWithCode(state);
    }

    private void save() {
        ObjectFileStore.saveObject(accountInfo, dir(), ACCOUNT_FILE);
    }
}
