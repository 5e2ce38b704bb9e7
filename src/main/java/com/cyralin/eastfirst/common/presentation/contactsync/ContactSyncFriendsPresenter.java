/*
 * Runs a contact sync from one startSync call and turns the sync task's callbacks into UI: a
 * progress dialog while syncing, then a toast, a reading dialog or a permission dialog. The
 * ContactSyncTask reports through the ContactSyncListener methods at the bottom. Those methods
 * only store state and post a message. The Handler built in the constructor does every dialog and
 * toast step on its own thread. When a result arrives with pending set, the handler passes the
 * stored contacts back to the same task, so one startSync can run several rounds before the
 * progress dialog closes.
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

import java.util.ArrayList;
import java.util.List;

public class ContactSyncFriendsPresenter implements ContactSyncListener {

    /**
     * Used to build each dialog and to start the app-settings screen.
     */
    private Context context;

    /**
     * Message codes for the handler below; they only need to differ from each other.
     */
    private final int msgSyncSuccess = 1000;
    private final int msgDismiss = 1001;
    private final int msgToast = 1002;
    /**
     * Whatever thread calls the listener methods, the dialog and toast work runs on this handler's
     * thread.
     */
    private Handler handler;
    private FriendsReadingDialog readingDialog;
    private WProgressDialogNew progressDialog;
    private CommonDialog permissionDialog;
    /**
     * Latest batch handed over by onSyncResult. It is cleared and refilled on every result, and
     * passed back to the task while uploadPending is true.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Copied from the pending flag of the latest result. The handler uses it to choose between
     * another sync round and finishing.
     */
    private boolean uploadPending = false;

    private ContactSyncTask contactSyncTask;

    public ContactSyncFriendsPresenter(Context context) {
        this.context = context;

        // new Handler() with no looper binds to the constructing thread's looper, so the
        // constructor must run on a thread with a Looper or this throws.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgSyncSuccess:
                        // Another round: the same task gets the stored contacts, and the progress
                        // dialog stays open until a result arrives with pending false.
                        if (uploadPending) {
                            if (contactSyncTask != null) {
                                contactSyncTask.syncContacts(contacts);
                            }
                        } else {
                            dismissProgress();
                            // Read before the line below writes true. The reading dialog shows
                            // only while the stored flag is still false; every later completed
                            // sync shows the success toast instead.
                            boolean isSuccess = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "sync_contact_success", false);
                            if (!isSuccess) {
                                showReadingDialog();
                            } else {
                                MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.sync_success), Toast.LENGTH_SHORT).show();
                            }
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact_success", true);
                            LogUtil.log("lxc", "同步完成");
                        }
                        break;
                    case msgDismiss:

                        // Permission path: closes the spinner before offering the permission
                        // dialog.
                        dismissProgress();
                        showPermissionDialog();

                        break;
                    case msgToast:

                        // msg.obj carries the error string from onSyncError. A null string still
                        // closes the progress dialog but shows no toast, and the catch also covers
                        // a non-String obj whose cast would throw.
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
     * The sync flag and notification code 157 are set before the network check, so both happen
     * even when no sync starts.
     */
    public void startSync(){
        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "sync_contact", true);
        MessageNotifier.getInstance().notifyWithCode(157);
        //判断网络是否可达
        if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.sync_fail), Toast.LENGTH_SHORT).show();
        }else{

            // The progress dialog is created once and reused across calls.
            if (progressDialog == null) {
                progressDialog = WProgressDialogNew.createDialog(context);
            }
            progressDialog.setMessage(CommonUtils.getString5(R.string.loading_for_sync));
            progressDialog.show();

            // A fresh task is made per call. The first round is started with null, and later
            // rounds get the contacts stored by onSyncResult.
            contactSyncTask = new ContactSyncTask(CommonUtils.getContext());
            contactSyncTask.setListener(this);
            contactSyncTask.syncContacts(null);
        }
    }

    /**
     * 展示朋友同步弹窗
     */
    private void showReadingDialog() {
        // Created on first use and rebuilt through builder() on each show, as type 1, cancellable,
        // with both listeners attached.
        if (readingDialog == null) {
            readingDialog = new FriendsReadingDialog(context);
        }
        readingDialog.builder().setType(1)
                .setCancleable(true)
                .setCanceledOnTouchOutside(true)
                .setDialogDismissListener(readingDismissListener)
                .setDialogClickListener(readingClickListener)
                .setOnclickListener().show();
    }


    private FriendsReadingDialog.DialogClickListener readingClickListener = new FriendsReadingDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            // Only the OK button is handled; any other id leaves the dialog as it is.
            switch (id) {
                case R.id.button_ok:
                    if (readingDialog != null) {
                        readingDialog.disMiss();
                    }
                    break;
            }
        }
    };

    private FriendsReadingDialog.DialogDismissListener readingDismissListener = new FriendsReadingDialog.DialogDismissListener() {
        @Override
        public void onDialogDismissListener() {
            if (readingDialog != null) {
                readingDialog.disMiss();
            }
        }
    };

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 展示朋友权限弹窗
     */
    private void showPermissionDialog() {
        // The dialog object is reused; builder() runs again on every show.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(context);
        }
        permissionDialog.builder().setCancleable(true).setCanceledOnTouchOutside(true).setDialogClickListener(permissionClickListener).setOnclickListener().show();
    }

    //权限弹窗的监听
    private CommonDialog.DialogClickListener permissionClickListener = new CommonDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            // The left button only closes the dialog. The right button opens the system
            // app-details screen for this package and leaves the dialog open.
            switch (id) {
                case R.id.text_left:
                    if (permissionDialog != null) {
                        permissionDialog.disMiss();
                    }
                    break;
                case R.id.text_right:
                    // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a "package:<name>"
                    // Uri.
                    Uri uri = Uri.parse("package:" + DeviceUtils.getAppPackageName(CommonUtils.getContext()));
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onSyncResult(List<ContactInfo> result, Boolean pending){
        // result must not be null, since addAll throws NullPointerException on null. pending must
        // not be null, since assigning it to the boolean field unboxes it. Example: a result of 50
        // contacts with pending true replaces the stored list with those 50, and the handler sends
        // them back to the task.
        contacts.clear();
        contacts.addAll(result);
        uploadPending = false;
        uploadPending = pending;
        handler.sendEmptyMessage(msgSyncSuccess);
    }

    @Override
    public void onPermissionRequired() {
        // Only posts a message, so the dialog work runs on the handler's thread.
        handler.sendEmptyMessage(msgDismiss);
    }

    @Override
    public void onSyncError(String errorMessage){
        // obtain takes a message from the shared pool; the error string travels in obj.
        Message message = Message.obtain();
        message.what = msgToast;
        message.obj = errorMessage;
        handler.sendMessage(message);

    }

}
