/*
 * Offers contact sync through a prompt dialog and runs the sync when the user accepts. Callers
 * show the prompt with showReadingDialog. Its OK button records the choice, checks the network,
 * shows a progress dialog and starts a ContactSyncTask with this presenter as listener. The
 * listener methods store the result and post messages. The Handler from the constructor repeats
 * the sync while results come back pending, then closes the progress dialog and shows a success
 * toast, an error toast or a permission dialog.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.contacts.data.sync.ContactSyncListener;
import com.cyralin.eastfirst.business.contacts.data.sync.ContactSyncTask;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.FriendsReadingDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncPromptPresenter implements ContactSyncListener {

    /**
     * Used to build each dialog and to launch the app-settings screen.
     */
    private Context context;

    /**
     * Message codes for the handler; they only need to be distinct.
     */
    private final int msgSyncSuccess = 1000;
    private final int msgDismiss = 1001;
    private final int msgToast = 1002;
    /**
     * Created with no looper, so it binds to the constructing thread, which must have a Looper.
     * Dialog and toast work from the listener methods runs there.
     */
    private Handler handler;
    private ContactSyncTask contactSyncTask;
    private FriendsReadingDialog readingDialog;
    private WProgressDialogNew progressDialog;
    private CommonDialog settingsDialog;
    /**
     * Latest batch from onSyncResult. It is cleared and refilled on each result and sent back to
     * the task while uploadPending is true.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Copied from the latest result's pending flag. The handler uses it to choose another round or
     * the final toast.
     */
    private boolean uploadPending = false;

    public ContactSyncPromptPresenter(Context context) {
        this.context = context;

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgSyncSuccess:
                        // While the latest result is pending, the same task is called again with
                        // the stored contacts, and the progress dialog stays open across rounds.
                        if (uploadPending) {
                            if (contactSyncTask != null) {
                                contactSyncTask.syncContacts(contacts);
                            }
                        } else {
                            // Final round: closes the spinner, records success in prefs and always
                            // shows the success toast.
                            dismissProgress();
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact_success", true);
                            MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.sync_success), Toast.LENGTH_SHORT).show();
                            LogUtil.log("lxc", "同步完成");
                        }
                        break;
                    case msgDismiss:

                        // Closes the spinner before offering the permission dialog.
                        dismissProgress();
                        showPermissionDialog();

                        break;
                    case msgToast:

                        // A null error string still closes the spinner but shows no toast. The
                        // catch also covers a non-String obj, whose cast would throw
                        // ClassCastException.
                        try {
                            String errmsg = (String) msg.obj;
                            dismissProgress();
                            if (errmsg != null) {
                                MToast.makeText(CommonUtils.getContext(), errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        };
    }


    /**
     * 关闭加载进度弹窗
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 展示朋友同步弹窗
     */
    public void showReadingDialog() {
        // The prompt is created once. The isDialogShowing check keeps repeated calls from building
        // it again while it is visible.
        if (readingDialog == null) {
            readingDialog = new FriendsReadingDialog(context);
        }
        if (!readingDialog.isDialogShowing()) {
            // Built as type 2 and not cancellable, so it closes through the click listener below.
            readingDialog.builder().setType(2).setCancleable(false)
                    .setCanceledOnTouchOutside(false)
                    .setDialogClickListener(readingClickListener)
                    .setOnclickListener().show();
        }
    }

    private FriendsReadingDialog.DialogClickListener readingClickListener = new FriendsReadingDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            switch (id) {
                // Close image: records in prefs that the prompt was closed, without starting a
                // sync.
                case R.id.image_close://关闭弹窗
                    if (readingDialog != null) {
                        readingDialog.disMiss();
                    }
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact_close_img", true);
                    break;
                case R.id.button_ok: //确定同步
                    // Reports event "225", then sets the sync flag and sends code 157 before the
                    // network check, so all three happen even when no sync follows.
                    StatisticsReporter.report("225", null);
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact", true);
                    MessageNotifier.getInstance().notifyWithCode(157);

                    // The prompt closes before the network check, so with no network the user sees
                    // only the failure toast.
                    if (readingDialog != null) {
                        readingDialog.disMiss();
                    }
                    //判断网络是否可达
                    if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
                        MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.sync_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The progress dialog is created once and reused. A new task is made per
                    // click; its first round gets null, and later rounds get the contacts stored
                    // by onSyncResult.
                    if (progressDialog == null){
                        progressDialog = WProgressDialogNew.createDialog(context);
                    }
                    progressDialog.setMessage(CommonUtils.getString5(R.string.loading_for_sync));
                    progressDialog.show();

                    contactSyncTask = new ContactSyncTask(CommonUtils.getContext());
                    contactSyncTask.setListener(ContactSyncPromptPresenter.this);
                    contactSyncTask.syncContacts(null);
                    break;
            }
        }
    };

    /**
     * 展示通讯录权限授权弹窗
     */
    private void showPermissionDialog() {
        // The dialog object is reused; builder() runs again on every show.
        if (settingsDialog == null) {
            settingsDialog = new CommonDialog(context);
        }
        settingsDialog.builder().setCancleable(true)
                .setCanceledOnTouchOutside(true)
                .setDialogClickListener(permissionClickListener)
                .setOnclickListener().show();
    }

    //权限弹窗的监听
    private CommonDialog.DialogClickListener permissionClickListener = new CommonDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            // The left button only closes the dialog. The right button opens this app's system
            // details screen and leaves the dialog open.
            switch (id) {
                case R.id.text_left:
                    if (settingsDialog != null) {
                        settingsDialog.disMiss();
                    }
                    break;
                case R.id.text_right:
                    Uri uri = Uri.parse("package:" + DeviceUtils.getAppPackageName(CommonUtils.getContext()));
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onSyncResult(List<ContactInfo> result, Boolean pending){
        // result must be non-null, since addAll throws on null. pending must be non-null, since it
        // is unboxed into the boolean field. Example: 30 contacts with pending true replace the
        // stored list and trigger another round with those 30.
        contacts.clear();
        contacts.addAll(result);
        uploadPending = false;
        uploadPending = pending;
        handler.sendEmptyMessage(msgSyncSuccess);
    }

    @Override
    public void onPermissionRequired() {
        // Posted so the dialog work runs on the handler's thread.
        handler.sendEmptyMessage(msgDismiss);

    }
    @Override
    public void onSyncError(String errorMessage) {
        // obtain takes a message from the pool; the error text rides in obj.
        Message message = Message.obtain();
        message.what = msgToast;
        message.obj = errorMessage;
        handler.sendMessage(message);

    }
}
