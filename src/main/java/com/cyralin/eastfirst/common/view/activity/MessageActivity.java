/*
 * Shows the messages from MessageManager and the pushed news stored by NewsPushDao in one list,
 * and opens an item's URL in WebViewActivity when it is tapped. The items list is filled once in
 * onCreate. Both the adapter and the click listener index into it by position, so they see the
 * same order: MessageInfo entries first, then NewsPushInfo entries.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.database.NewsPushDao;
import com.cyralin.eastfirst.common.domain.interactor.notice.MessageManager;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the system messages MessageManager holds (newest first) and the pushed news that
 * NewsPushDao keeps. Opening the inbox reads them: MessageManager marks them all read (53).
 * A message with an address opens it.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Holds MessageInfo and NewsPushInfo objects together. getView and the click handler tell them
     * apart with instanceof and cast anything that is not a MessageInfo to NewsPushInfo, so no
     * other type may be added here.
     */
    private final List<Object> items = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.message_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        MessageManager manager = MessageManager.getInstance(getApplicationContext());
        // The order of these two calls sets row positions. With 3 messages and 2 pushes, rows 0 to
        // 2 are messages and the pushed news takes rows 3 and 4.
        items.addAll(manager.getMessages());
        items.addAll(NewsPushDao.getInstance(this).loadAll());
        // Set only here, from the entries just copied; nothing later in this class changes its
        // visibility.
        findViewById(R.id.tv_message_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = findViewById(R.id.lv_message);
        listView.setAdapter(new MessageAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = items.get(position);
                // Both types expose getUrl. A null or empty URL makes the tap do nothing, because
                // of the check below.
                String url = item instanceof MessageInfo ? ((MessageInfo) item).getUrl() : ((NewsPushInfo) item).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(MessageActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // Runs after items has copied its entries and the adapter is attached. Nothing in this
        // class adds to items or notifies the adapter afterwards.
        manager.loadLocalMessages();
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one. All three text views are set
            // below for both item types, so no stale text from an earlier row stays visible.
            if (view == null) {
                view = View.inflate(MessageActivity.this, R.layout.item_message, null);
            }
            Object item = items.get(position);
            TextView title = view.findViewById(R.id.tv_message_title);
            TextView summary = view.findViewById(R.id.tv_message_summary);
            TextView time = view.findViewById(R.id.tv_message_time);
            if (item instanceof MessageInfo) {
                MessageInfo info = (MessageInfo) item;
                title.setText(info.getTitle());
                summary.setText(info.getSummary());
                time.setText(info.getCreateDate());
            } else {
                NewsPushInfo info = (NewsPushInfo) item;
                title.setText(info.getTitle());
                summary.setText(info.getContent());
                time.setText(info.getTime());
            }
            return view;
        }
    }
}
