/*
 * Runs a contact sync on request and reports the outcome through a progress dialog, toasts, a
 * permission dialog and an optional WakeUpSyncListener. startSync records the request, checks the
 * network and starts a ContactSyncTask with this presenter as listener. The listener methods store
 * results and post messages to a main-looper Handler. The handler calls the task again while
 * results come back pending. On the final round it closes the progress dialog, shows the success
 * toast, notifies the listener and saves the success flag.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.contacts.data.sync.ContactSyncListener;
import com.cyralin.eastfirst.business.contacts.data.sync.ContactSyncTask;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.List;

public class WakeUpFriendSyncPresenter implements ContactSyncListener {

    private Context context;

    /**
     * Message codes for the handler; they only need to differ.
     */
    private final int msgSyncSuccess = 1000;
    private final int msgDismiss = 1001;
    private final int msgToast = 1002;
    private Handler handler;
    /**
     * Optional. Told when the last sync round finishes, not on errors or permission requests.
     */
    private WakeUpSyncListener syncListener;
    private WProgressDialogNew progressDialog;
    private CommonDialog settingsDialog;
    /**
     * Latest batch from onSyncResult, sent back to the task while uploadPending is true.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Copied from the latest result's pending flag; chooses another round or the finish.
     */
    private boolean uploadPending = false;

    private ContactSyncTask contactSyncTask;

    public WakeUpFriendSyncPresenter(Context context) {
        this.context = context;

        // Bound to the main looper, so the constructor can run on any thread and all dialog and
        // toast work runs on the main thread.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgSyncSuccess:
                        // Later rounds call syncContacts with the stored list, while the first
                        // round used syncAllContacts; the progress dialog stays open throughout.
                        if (uploadPending) {
                            if (contactSyncTask != null) {
                                contactSyncTask.syncContacts(contacts);
                            }
                        } else {
                            dismissProgress();
                            MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.wake_up_friend_sync_success), Toast.LENGTH_SHORT).show();
                            // The listener is read when the message is handled, so one set after
                            // startSync still gets the callback.
                            if (syncListener != null) {
                                syncListener.onSyncFinished();
                            }
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact_success", true);
                        }
                        break;
                    case msgDismiss:

                        // Closes the spinner before offering the permission dialog.
                        dismissProgress();
                        showPermissionDialog();

                        break;
                    case msgToast:

                        // A null error string still closes the spinner but shows no toast; the
                        // catch also covers a non-String obj.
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

    public void startSync() {
        // The flag and code 157 are set before the network check, so both happen even if no sync
        // starts.
        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact", true);
        MessageNotifier.getInstance().notifyWithCode(157);
        //判断网络是否可达
        if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.sync_fail), Toast.LENGTH_SHORT).show();
        } else {

            // The progress dialog is created once and reused; a fresh task is made on each call.
            if (progressDialog == null) {
                progressDialog = WProgressDialogNew.createDialog(context);
            }
            progressDialog.setMessage(CommonUtils.getString5(R.string.wake_up_friend_sync_loading));
            progressDialog.show();

            contactSyncTask = new ContactSyncTask(CommonUtils.getContext());
            contactSyncTask.setListener(this);
            contactSyncTask.syncAllContacts();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 權限弹窗
     */
    private void showPermissionDialog() {
        // The dialog object is reused; builder() runs again on each show.
        if (settingsDialog == null) {
            settingsDialog = new CommonDialog(context);
        }
        settingsDialog.builder().setCancleable(true)
                .setCanceledOnTouchOutside(true)
                .setDialogClickListener(permissionClickListener)
                .setOnclickListener()
                .show();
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
    public void onSyncResult(List<ContactInfo> result, Boolean pending) {
        // result and pending must be non-null: addAll throws on null, and pending is unboxed.
        // Example: 80 contacts with pending true replace the stored list and trigger another round
        // with those 80.
        contacts.clear();
        contacts.addAll(result);
        uploadPending = false;
        uploadPending = pending;
        handler.sendEmptyMessage(msgSyncSuccess);
    }

    @Override
    public void onPermissionRequired() {
        // Posted so the dialog work runs on the main thread.
        handler.sendEmptyMessage(msgDismiss);

    }

    @Override
    public void onSyncError(String errorMessage) {
        // The error text travels in obj of a pooled message.
        Message message = Message.obtain();
        message.what = msgToast;
        message.obj = errorMessage;
        handler.sendMessage(message);

    }

    public void setSyncListener(WakeUpSyncListener listener) {
        // null is allowed; the handler checks for it before calling onSyncFinished.
        this.syncListener = listener;
    }

    public interface WakeUpSyncListener {
        void onSyncFinished();
    }
}
