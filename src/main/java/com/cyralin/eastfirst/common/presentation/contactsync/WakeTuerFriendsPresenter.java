/*
 * Backs a paged list of WakeTuerInfo entries. It loads pages through a WakeTuerLoader, merges
 * nicknames from a mobile-to-nickname map into the loaded entries, and lets the user open a share
 * dialog or send one SMS to every qualifying number. start loads the current page and registers
 * the cursor callback used when sharing. It then runs a silent recognition if permission was
 * recorded before and recognition is still requested. requestPermission runs a visible
 * recognition, or shows a permission-denied dialog once the direct-read flag has been cleared.
 * onContactsLoaded, onRetryPermission and onPermissionDenied close the progress dialog and update
 * the prefs flags that carry this state across sessions.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtils;
import com.cyralin.eastfirst.business.share.view.share.WakeUpFriendsShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.presentation.mvp.ContactContract;
import com.cyralin.eastfirst.common.presentation.mvp.ContactContract.ContactRecognizer;
import com.cyralin.eastfirst.common.presentation.mvp.WakeTuerContract;
import com.cyralin.eastfirst.common.presentation.mvp.WakeTuerContract.WakeTuerView;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.ReadContactsPermissionDeniedDialogFactory;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 唤醒好友的 Presenter
 */
public class WakeTuerFriendsPresenter implements WakeTuerContract.WakeTuerPresenterContract {

    /**
     * A page with fewer than this many entries ends paging; a full page moves pageIndex on.
     */
    public static final int PAGE_SIZE = 20;
    private Context context;
    private WakeTuerView view;
    private ContactContract.ContactDataSource contactSource;
    private WakeTuerLoader wakeTuerLoader;
    /**
     * Next page to request, sent as a string. It starts at 0 and grows by one after each full
     * page.
     */
    private int pageIndex;

    private WProgressDialogNew progressDialog;
    private CommonDialog permissionDialog;
    private ContactRecognizer recognizer;
    /**
     * Every loaded entry across pages. The same list object is passed to showList, so later tag
     * and nickname changes appear on the next showList.
     */
    private List<WakeTuerInfo> wakeTuerList = new ArrayList<>();
    /**
     * Maps each mobile number to a nickname. Set by onContactsLoaded; null until then.
     */
    private Map<String, String> mobileNicknames;


    /**
     * Last cursor from the loader. It stays null until the callback registered in start fires, and
     * is passed to the share dialog.
     */
    private String nextCursor;


    /**
     * True runs recognition without the progress dialog or success toast. start sets it;
     * requestPermission clears it.
     */
    private boolean silentMode = true;
    /**
     * Passed on to the share dialog.
     */
    private boolean fromLive = false;

    WakeTuerLoader.WakeTuerLoadCallback loadCallback = new WakeTuerLoader.WakeTuerLoadCallback() {
        @Override
        public void onLoaded(List<WakeTuerInfo> infoList, boolean hasNextPage) {
            int count = infoList.size();
            // Shows the empty state only when nothing came back, there is no next page and no
            // earlier page is in the list. A zero-size page otherwise falls through below and,
            // being under PAGE_SIZE, marks loading finished.
            if (count == 0 && !hasNextPage && wakeTuerList.isEmpty()) {
                view.showEmpty();
            } else {
                // Example: a first page of 20 entries marks loading unfinished and moves pageIndex
                // from 0 to 1, so loadMore asks for "1". A later page of 7 marks loading finished
                // and leaves pageIndex unchanged.
                if (count < PAGE_SIZE) {
                    view.setLoadFinished(true);
                } else {
                    view.setLoadFinished(false);
                    pageIndex++;
                }
                wakeTuerList.addAll(infoList);
                // Nicknames apply to the whole list, earlier pages included, once the map is
                // present.
                if (mobileNicknames != null && !mobileNicknames.isEmpty()) {
                    applyNicknameToWakeTuersIfAvailable();
                }
                // Runs after addAll and the nickname merge but before showList, so the view gets
                // the updated tags; only the new page is checked.
                for (WakeTuerInfo entity : infoList) {
                    if (ShareUtils.isAccidValid(null, entity.getAccid()) && !"200".equals(entity.getTag())) {
                        entity.setTag("1");  //accid 有效且 tag 不为 200 的好友，标记其 tag=1
                    }
                }
                view.showList(wakeTuerList);
            }
        }

        @Override
        public void onError(boolean done) {
            // After an error, loading stays marked unfinished and pageIndex is unchanged, so the
            // next loadMore asks for the same page.
            view.showError(done);
            view.setLoadFinished(false);
        }
    };

    @Override
    public void start() {
        // 1、进入界面先加载当前页数据
        view.showLoading();
        // Asks for the current pageIndex, 0 on a new presenter; loadMore passes true where this
        // passes false.
        wakeTuerLoader.load(String.valueOf(pageIndex), false, loadCallback);

        //2、曾经给过授权且需要识别时，直接做识别
        fetchCursor();
        // Silent recognition needs both flags: the permission flag set in onContactsLoaded and the
        // recognition flag set in requestPermission.
        boolean hasGotPermission = EastnewsPrefs.getBoolean(context, "have_read_contacts_permission", false);
        boolean needRecognize = EastnewsPrefs.getBoolean(context, "need_recognize_tuer", false);
        if (hasGotPermission && needRecognize) {
            silentMode = true;
            startRecognize();
        }
    }

    @Override
    public void loadMore() {
        // Requests pageIndex, which onLoaded has already advanced after a full page.
        wakeTuerLoader.load(String.valueOf(pageIndex), true, loadCallback);

    }

    @Override
    public void shareFriend(FriendsBottomInfo info) {
        // Nothing happens when the user is not logged in. Otherwise a share dialog is built with
        // the latest cursor, which may still be null.
        if (LoginHelper.getInstance(context).isLogin()) {
            WakeUpFriendsShareDialog mWakeUpDialog = new WakeUpFriendsShareDialog(context, "76", info, nextCursor, fromLive);
            mWakeUpDialog.init();
            mWakeUpDialog.setNotifyEnabled(true);
            mWakeUpDialog.setUrlParam("huanxing");
            mWakeUpDialog.setShareText("");
        }
    }

    @Override
    public void sendSmsToAll() {
        StringBuilder numBuilder = new StringBuilder();
        StringBuilder accidBuilder = new StringBuilder();
        WakeTuerInfo entity;
        int len = wakeTuerList.size();
        // Each entry with an 11-character mobile and a tag other than "200" adds "mobile;" and
        // "accid," and gets tag "1". Other entries are left unchanged.
        for (int i = 0; i < len; i++) {
            entity = wakeTuerList.get(i);
            String mobile = entity.getMobile();

            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {  //只有11位的手机号才有效
                if (!"200".equals(entity.getTag())) {
                    numBuilder.append(mobile).append(";");
                    accidBuilder.append(entity.getAccid()).append(",");
                    entity.setTag("1");
                }
            }
        }
        String phones = numBuilder.toString();
        // Trims the trailing separator; the accid list keeps its trailing comma.
        if (phones.endsWith(";")) {
            phones = phones.substring(0, phones.length() - 1);  // 去掉最后一个;
        }

        // Every added number is 11 characters, so a length above 10 means at least one was
        // collected. One number gives 11; two give 23 with the separator.
        if (phones.length() > 10) {
            // context must be an Activity here, or the cast throws ClassCastException.
            ShareUtils.sendSms((Activity) context, phones);
            wakeTuerLoader.markRecognized(accidBuilder.toString(), "0");
            // The list is shown again after one second, so the view picks up the tags set to "1"
            // above.
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showList(wakeTuerList);
                }
            }, 1000);
        } else {
            // Reached when no entry qualified, so nothing is sent.
            ToastUtils.showToast(context, CommonUtils.getString5(R.string.wake_disciple_no_phone), 0);
        }
    }

    @Override
    public void requestPermission() {
        // Visible recognition: clears silentMode and records that recognition is wanted, so a
        // later start recognizes silently once permission is recorded.
        silentMode = false;
        EastnewsPrefs.putBoolean(this.context, "need_recognize_tuer", true);
        // Defaults to true, so the first request tries reading contacts directly. After
        // onPermissionDenied it is false, and the denied dialog shows instead.
        boolean shouldTryReadContactsDirectly = EastnewsPrefs.getBoolean(context, "should_try_read_contacts_directly", true);
        if (shouldTryReadContactsDirectly) {
            startRecognize();
        } else {
            if (permissionDialog == null) {
                // Built once with the permission callback; context must be an Activity.
                permissionDialog = ReadContactsPermissionDeniedDialogFactory.create((Activity) context, permissionCallback);
            }
            permissionDialog.show();
        }
    }

    /**
     * 当加载联系人结束后的数据回调
     *
     * @param mobileNicknames 手机号对应的昵称
     */
    @Override
    public void onContactsLoaded(Map<String, String> mobileNicknames) {
        // Keeps the map for pages loaded later, and records permission so the next start can
        // recognize silently.
        this.mobileNicknames = mobileNicknames;
        EastnewsPrefs.putBoolean(context, "have_read_contacts_permission", true); // 手机拿到通讯录权限
        // A delay of 0 still posts to the main handler, so the dismiss runs after the current
        // message.
        dismissProgressDelayed(0);
        if (!silentMode) {
            ToastUtils.showToast(context, CommonUtils.getString5(R.string.discern_friends_success), 0);
        }
        refreshList();
    }

    @Override
    public void onRetryPermission() {
        // Lets the next requestPermission try reading contacts directly again; the progress dialog
        // closes after 500 ms.
        EastnewsPrefs.putBoolean(context, "should_try_read_contacts_directly", true);
        dismissProgressDelayed(500);
    }

    @Override
    public void onPermissionDenied() {
        // Clears both flags, so start skips silent recognition and the next requestPermission
        // shows the denied dialog.
        EastnewsPrefs.putBoolean(context, "have_read_contacts_permission", false);
        EastnewsPrefs.putBoolean(context, "should_try_read_contacts_directly", false);
        dismissProgressDelayed(0);
    }

    /**
     * 用通讯录中的昵称刷新列表
     */
    private void refreshList() {
        // Skipped when either the map or the list is empty; onLoaded applies nicknames itself when
        // a page arrives later.
        if (mobileNicknames != null && !mobileNicknames.isEmpty() && !wakeTuerList.isEmpty()) {
            applyNicknameToWakeTuersIfAvailable();
            view.showList(wakeTuerList);
        }
    }

    /**
     * 由 mobile 匹配通讯录中的昵称并设置
     */
    private void applyNicknameToWakeTuersIfAvailable() {
        for (WakeTuerInfo tuer : wakeTuerList) {
            String mobile = tuer.getMobile();
            // Entries with no match or an empty nickname keep their current nickname.
            String nickname = mobileNicknames.get(mobile);
            if (!TextUtils.isEmpty(nickname)) {
                tuer.setNickname(nickname);
            }
        }
    }

    /**
     * 获取 cursor，分享时使用
     */
    private void fetchCursor() {
        // Only registers the callback; nextCursor stays null until the loader calls it.
        wakeTuerLoader.setCursorCallback(new WakeTuerLoader.CursorCallback() {
            @Override
            public void onCursor(String cursor) {
                nextCursor = cursor;
            }
        });
    }

    /**
     * Builds its own WakeTuerLoader and starts at page 0. The view must be set, since start calls
     * it right away.
     */
    public WakeTuerFriendsPresenter(Context context, WakeTuerView view, ContactContract.ContactDataSource dataSource, boolean intFromLive) {
        this.context = context;
        this.view = view;
        this.contactSource = dataSource;
        this.wakeTuerLoader = new WakeTuerLoader();
        this.pageIndex = 0;
        this.fromLive = intFromLive;
    }

    /**
     * 拿到权限后进行识别的过程
     */
    public void startRecognize() {
        // The recognition task is created once with the contact source and reused by later calls.
        if (recognizer == null) {
            recognizer = new ContactRecognitionTask(contactSource);
        }
        // In silent mode no progress dialog is shown.
        if (!silentMode) {
            showProgress(CommonUtils.getString5(R.string.on_discern_friends));
        }
        recognizer.start();
    }

    private void showProgress(String message) {
        // Created once and reused with each new message.
        if (progressDialog == null) {
            progressDialog = WProgressDialogNew.createDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDelayed(int delay) {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips the dismiss when the dialog was never shown, as in
                // silent mode.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, delay);
    }

    private ReadContactsPermissionDeniedDialogFactory.Callback permissionCallback = new ReadContactsPermissionDeniedDialogFactory.Callback() {
        @Override
        public void onOkBtnClick() {
            // Opens the system app-details screen for this package.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            context.startActivity(intent);
            EastnewsPrefs.putBoolean(context, "should_try_read_contacts_directly", true); // 进入权限设置界面后，下次直接尝试识别
        }

    };

}
