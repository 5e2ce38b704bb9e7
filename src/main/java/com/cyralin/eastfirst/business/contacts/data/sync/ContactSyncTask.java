package com.cyralin.eastfirst.business.contacts.data.sync;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the phone's contacts (read from the contacts provider) to the server's address book, a
 * batch per round on a background thread: each round reports the contacts still to send, and
 * the caller sends them in the next round.
 */
public class ContactSyncTask {

    static final int BATCH_SIZE = 100;
    private final Context context;
    private ContactSyncListener listener;

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    public void setListener(ContactSyncListener listener) {
        this.listener = listener;
    }

    /** The first round: reads the contacts and sends the first batch. */
    public void syncAllContacts() {
        syncContacts(null);
    }

    /** null: the first round, which reads the contacts; else the contacts still to send. */
    public void syncContacts(final List<ContactInfo> contacts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ContactInfo> toSend = contacts;
                if (toSend == null) {
                    if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionRequired();
                        return;
                    }
                    toSend = readContacts();
                }
                List<ContactInfo> batch = toSend.subList(0, Math.min(BATCH_SIZE, toSend.size()));
                List<ContactInfo> rest = new ArrayList<ContactInfo>(toSend.subList(batch.size(), toSend.size()));
                try {
                    upload(batch);
                    listener.onSyncResult(rest, !rest.isEmpty());
                } catch (Exception e) {
                    listener.onSyncError(e.getMessage());
                }
            }
        }).start();
    }

    private List<ContactInfo> readContacts() {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    private void upload(List<ContactInfo> batch) throws Exception {
        JSONArray list = new JSONArray();
        for (ContactInfo contact : batch) {
            list.put(new JSONObject().put("name", contact.getName()).put("phone", contact.getPhone()));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", LoginHelper.getInstance(context).getAccid());
        params.put("contacts", list.toString());
        RetrofitFactory.createStringService(ApiService.class)
                .postFieldMapForString(AppConstants.URL_TASK_SYNC_ADDRESS_BOOK, params)
                .toBlocking().first();
    }
}
