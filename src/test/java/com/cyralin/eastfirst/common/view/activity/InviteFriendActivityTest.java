/*
 * Signs in as account 100001 on the servers from StandInServers.start(), registers Contacts under
 * the contacts authority, grants READ_CONTACTS, then opens InviteFriendActivity. The test waits
 * for the apprentice list to arrive from the servers. It then clicks sync and waits until the
 * account's record in the Store gains an address_book array with one entry per contact row.
 * waitFor polls while idling the main looper, because replies are posted there from other threads.
 * logOut saves an empty account after the test.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.server.Store;

/**
 * The invite screen lists the account's apprentices from the servers and syncs the phone's
 * contacts (the host's contacts provider) to the account's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The host's contacts: two people. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row must have as
            // many values as there are columns, name first, then number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "13900000001"});
            cursor.addRow(new Object[]{"李四", "13900000002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query answers with data; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void logOut() {
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsApprenticesAndSyncsContacts() throws Exception {
        Store store = StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100001");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
        // Both are in place before the activity is built, so they are ready whenever the sync
        // reads contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);

        InviteFriendActivity page = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv_tuer);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("晨读者", ((MyTuerInfo) list.getAdapter().getItem(0)).getNickname());
        // The count text must match the two apprentices listed.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_tuer_num)).getText().toString());

        // The account is the Store's own JSON object, so the servers' later write of address_book
        // shows through it without a second lookup.
        JsonObject account = store.find("accounts", "accid", "100001");
        page.findViewById(R.id.tv_sync_contacts).performClick();
        waitFor(() -> account.has("address_book"));
        assertEquals(2, account.getAsJsonArray("address_book").size());
    }

    /**
     * Polls up to 200 times at 25 ms, idling the main looper; on timeout it returns without
     * failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
