/*
 * Holds the inherited message list and unread count, and refreshes them from the server on a
 * main-looper Handler. refreshNow and scheduleRefresh post refreshTask, which starts
 * SystemMessageLoader.fetchSystemMessages. On success the loader calls updateMessages and stores
 * message_refresh_time, the value scheduleRefresh uses to compute its delay. Auto-refresh and the
 * interval are static settings changed through TimerConfig and shared by every run. Event codes go
 * to showErrorCode after local loads, additions, updates and failed fetches.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.database.LocalMessageDao;
import com.cyralin.eastfirst.common.data.net.request.HttpDataCallback;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;

import java.util.List;

/**
 * 消息管理类
 */
public final class MessageManager extends MessageListBase {

    public static final int EVENT_CODE_50 = 50;
    public static final int EVENT_CODE_51 = 51;
    public static final int EVENT_CODE_52 = 52;
    public static final int EVENT_CODE_53 = 53;
    public static final int EVENT_CODE_54 = 54;
    public static final int EVENT_CODE_ERROR = -100;

    /**
     * Reads every stored message, marks each one read, zeroes unreadCount, writes the list back
     * through saveMessages and then reports EVENT_CODE_53. With a null or empty store nothing is
     * changed or reported.
     */
    public void loadLocalMessages() {
        messages = LocalMessageDao.getInstance(appContext).getAllMessages();
        if (messages != null && messages.size() > 0) {
            // 全部标记为已读
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setReaded(true);
            }
            unreadCount = 0;
            saveMessages(messages);
            showErrorCode(EVENT_CODE_53);
        }
    }

    public void addMessage(MessageInfo messageInfo) {
        saveMessage(messageInfo);
        loadMessages();
        showErrorCode(EVENT_CODE_51);
    }

    /**
     * SystemMessageLoader calls this with a freshly parsed server list. The list goes to
     * deleteMessages, the inherited list is reloaded and EVENT_CODE_54 is reported.
     */
    public void updateMessages(List<MessageInfo> newMessages) {
        deleteMessages(newMessages);
        loadMessages();
        showErrorCode(EVENT_CODE_54);
    }

    /*************************** 自动刷新逻辑 ******************************/

    public static class TimerConfig {
        public static void setAutoRefresh(boolean autoRefresh) {
            MessageManager.autoRefresh = autoRefresh;
        }

        public static void setRefreshInterval(int milliseconds) {
            refreshIntervalMillis = milliseconds;
        }
    }

    private static boolean autoRefresh = false;
    /**
     * The default is 1000 * 60 * 30 = 1,800,000 ms (30 minutes). The field is static, so a
     * TimerConfig change reaches every later scheduling and every repost of refreshTask.
     */
    private static int refreshIntervalMillis = 1000 * 60 * 30;

    private Context appContext;

    private Handler mainHandler;

    public boolean refreshing = false;

    /**
     * The refreshing flag keeps runs from overlapping. It is set once a fetch has started and
     * cleared by MessageRefreshCallback on data, network error or error. With autoRefresh on, each
     * run, also one skipped while a fetch is in flight, queues the next run one interval later.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (!refreshing) {
                SystemMessageLoader mLoader = new SystemMessageLoader();
                MessageRefreshCallback callback = new MessageRefreshCallback(appContext, null);
                mLoader.fetchSystemMessages(appContext, callback);
                refreshing = true;
            }
            if (autoRefresh) {
                mainHandler.postDelayed(this, refreshIntervalMillis);
            }
        }

    };

    class MessageRefreshCallback extends HttpDataCallback {
        public MessageRefreshCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean onDataLoaded() {
            refreshing = false;
            return true;
        }

        @Override
        public boolean onNetworkError() {
            refreshing = false;
            showErrorCode(EVENT_CODE_ERROR);
            return true;
        }

        @Override
        public boolean onError(int errorCode) {
            refreshing = false;
            showErrorCode(EVENT_CODE_ERROR);
            return true;
        }

    }

    // =================================单例===============================================

    private static MessageManager instance;

    private MessageManager(Context context) {
        super(context);
        this.appContext = context;

        mainHandler = new Handler(Looper.getMainLooper());

        // The inherited list is checked right after the superclass constructor. When it is empty,
        // a fetch is posted at once whatever autoRefresh is; otherwise a timed refresh is set up
        // only if autoRefresh is already true, so TimerConfig must be set before the first
        // getInstance call to count here.
        if (messages == null || messages.size() == 0) {
            // 数据库没有消息数据,立即请求
            refreshNow();
        } else if (autoRefresh) {
            scheduleRefresh();
        }

    }

    /**
     * 获取未读消息数量
     *
     * @return 未读消息数量
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Creates the single instance lazily. The Context from the first call is kept as appContext,
     * and later arguments are ignored.
     */
    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    /**
     * Calls loadMessages and sortMessages on every call before returning the inherited list.
     */
    public List<MessageInfo> getMessages() {
        loadMessages();
        sortMessages();
        return messages;
    }

    public void scheduleRefresh() {
        long lastRefresh = EastnewsPrefs.getLong(appContext, "message_refresh_time", 0L);
        long timeSinceLast = System.currentTimeMillis() - lastRefresh;
        // Example with the 30-minute default: a last success 10 minutes ago gives timeSinceLast
        // 600,000 ms, so refreshTask runs in 1,200,000 ms. With no stored time, the default 0
        // makes the gap huge and the task runs at once.
        if (timeSinceLast >= refreshIntervalMillis) {
            // 已超过刷新间隔，立即刷新
            mainHandler.post(refreshTask);
        } else {
            // 等到刷新间隔结束再刷新
            mainHandler.postDelayed(refreshTask, refreshIntervalMillis - timeSinceLast);
        }
    }

    public void refreshNow() {
        // Removing any queued refreshTask first keeps a pending delayed run from firing on top of
        // this immediate one.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }
}
