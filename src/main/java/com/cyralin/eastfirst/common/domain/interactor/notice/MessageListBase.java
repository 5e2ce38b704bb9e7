package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.content.Context;

import com.cyralin.eastfirst.common.database.LocalMessageDao;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stored message list and its unread count, kept in step with LocalMessageDao. The messages
 * are loaded when the list is created.
 */
public abstract class MessageListBase {

    protected List<MessageInfo> messages = new ArrayList<MessageInfo>();

    protected int unreadCount;

    private LocalMessageDao messageDao;

    protected MessageListBase(Context context) {
        messageDao = LocalMessageDao.getInstance(context);
        loadMessages();
    }

    /**
     * Reads the current account's messages and counts the unread ones.
     */
    protected void loadMessages() {
        messages = messageDao.getAllMessages();
        int count = 0;
        for (MessageInfo info : messages) {
            if (!info.isReaded()) {
                count++;
            }
        }
        unreadCount = count;
    }

    /**
     * Writes the changed state (read flags and the rest) of messages that are stored already.
     */
    protected void saveMessages(List<MessageInfo> list) {
        messageDao.updateMessages(list);
    }

    protected void saveMessage(MessageInfo info) {
        messageDao.saveIfAbsent(info);
    }

    /**
     * Takes the server's current list: the stored messages it no longer holds are deleted (marked
     * as not existing) and its new messages are stored.
     */
    protected void deleteMessages(List<MessageInfo> current) {
        List<MessageInfo> gone = new ArrayList<MessageInfo>();
        for (MessageInfo stored : messageDao.getAllMessages()) {
            boolean found = false;
            for (MessageInfo info : current) {
                if (info.getId() != null && info.getId().equals(stored.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                gone.add(stored);
            }
        }
        messageDao.markNotExist(gone);
        messageDao.saveAllIfAbsent(current);
    }

    /**
     * Newest first, by creation date text ("yyyy-MM-dd HH:mm:ss" sorts as text).
     */
    protected void sortMessages() {
        Collections.sort(messages, new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo a, MessageInfo b) {
                String da = a.getCreateDate() == null ? "" : a.getCreateDate();
                String db = b.getCreateDate() == null ? "" : b.getCreateDate();
                return db.compareTo(da);
            }
        });
    }

    /**
     * Tells the observers of MessageNotifier what happened to the list.
     */
    protected void showErrorCode(int code) {
        MessageNotifier.getInstance().notifyWithCode(code);
    }
}
