/*
 * Shows a paged list of WakeTuerInfo items supplied by WakeTuerFriendsPresenter and forwards user
 * actions to it: inviting one friend, sending an SMS to all, and requesting the contacts
 * permission. The activity serves the presenter both as the view it updates and as the source of
 * contacts, reading phone numbers and names from the contacts provider. Paging relies on the
 * scroll listener together with the loadFinished flag, which the presenter controls.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.presentation.adapter.FriendsWakeAdapter;
import com.cyralin.eastfirst.common.presentation.contactsync.WakeTuerFriendsPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.ContactContract;
import com.cyralin.eastfirst.common.presentation.mvp.WakeTuerContract;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.hktoutiao.toutiao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wake up apprentices: the apprentices who stopped reading (WakeTuerFriendsPresenter, a page at
 * a time), each with its wake-up share; an SMS to all of them; and their names from the phone's
 * contacts once recognised.
 */
public class WakableTuerActivity extends BaseActivity
        implements WakeTuerContract.WakeTuerView, ContactContract.ContactDataSource {

    private WakeTuerFriendsPresenter presenter;
    private FriendsWakeAdapter adapter;
    private TextView stateView;
    /**
     * Starts true, so scrolling requests nothing until the presenter calls setLoadFinished(false).
     * The scroll listener sets it back to true before each loadMore, so reaching the end triggers
     * at most one request until the presenter clears it again.
     */
    private boolean loadFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakable_tuer);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.wake_apprentice_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        presenter = new WakeTuerFriendsPresenter(this, this, this, false);
        adapter = new FriendsWakeAdapter(this, new FriendsWakeAdapter.InviteListener() {
            @Override
            public void onInvite(FriendsBottomInfo info) {
                presenter.shareFriend(info);
            }
        });
        stateView = (TextView) findViewById(R.id.tv_wake_state);
        ListView list = (ListView) findViewById(R.id.lv_wake);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Triggers once the last row is on screen: with 20 rows, the first visible at 14
                // and 6 visible, 14 + 6 >= 20. The total > 0 check keeps an empty list from
                // triggering a load.
                if (total > 0 && first + visible >= total && !loadFinished) {
                    loadFinished = true;
                    presenter.loadMore();
                }
            }
        });
        findViewById(R.id.tv_wake_sms_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendSmsToAll();
            }
        });
        findViewById(R.id.tv_wake_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestPermission();
            }
        });
        presenter.start();
    }

    @Override
    public void showLoading() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.wake_loading);
    }

    @Override
    public void showList(List<WakeTuerInfo> list) {
        stateView.setVisibility(View.GONE);
        adapter.setItems(list);
    }

    @Override
    public void showEmpty() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.wake_no_apprentice);
    }

    @Override
    public void showError(boolean done) {
        // The error text replaces only an empty list. When rows are already shown they stay, and
        // the failure is not displayed. The done argument is not used.
        if (adapter.getCount() == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.load_network_error);
        }
    }

    @Override
    public void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    /** The phone's contacts: phone number to name. */
    @Override
    public Map<String, String> loadContacts() {
        // Without the permission, this throws SecurityException instead of querying, so the caller
        // learns about the missing permission from the exception.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_CONTACTS");
        }
        Map<String, String> contacts = new HashMap<String, String>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Numbers are reduced to digits, so "138 0000-0000" becomes "13800000000". When
                // two rows share the same digits, the later row's name replaces the earlier one.
                contacts.put(cursor.getString(1).replaceAll("[^0-9]", ""), cursor.getString(0));
            }
            // Closed after the loop. A null cursor simply yields an empty map.
            cursor.close();
        }
        return contacts;
    }

    @Override
    public ContactContract.ContactCallback getCallback() {
        // The presenter itself receives the contact results.
        return presenter;
    }
}
