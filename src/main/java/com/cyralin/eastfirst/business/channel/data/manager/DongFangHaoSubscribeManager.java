/*
 * Keeps the app-wide state for subscribing to accounts: a list of first-level categories, each
 * holding second-level entries, plus the ids the user has subscribed to. Callers fill the list
 * with setFirstLevelList and addSubList, then start subscribe or cancel requests through the
 * toggle and switch methods. Each request goes through EastMarkDetailDataProvider with a
 * BackgroundTask callback. On success the callback calls updateSubscribeState, which updates the
 * id list, the entry's flag and count, and a per-account read mark. Every outcome clears the
 * in-flight flags and refreshes the adapter. A one-time tip dialog may be shown on the first
 * subscribe, and completed requests broadcast message 172 with the item id and new state.
 */
package com.cyralin.eastfirst.business.channel.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.view.widget.ReadingHintDialog;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.subscribe.data.manager.SubscribeManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.EastMrakSubFirstDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DongFangHaoSubscribeManager
{

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile DongFangHaoSubscribeManager instance;

    /**
     * Live list shared with callers: getFirstLevelList and getSubList return it and its sub-lists,
     * not copies, so edits made here show up in any adapter that holds them.
     */
    private List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList = new ArrayList<>();

    /**
     * Set to true by every updateSubscribeState call; only setChanged clears it.
     */
    private boolean changed;    //两级之间转换变量改变

    /**
     * Set by toggleSubscribe and toggleSubscribeWithContext when a request starts, and reset by
     * the subscriber callbacks on completion or error.
     */
    private boolean subscribing;    //正在订阅

    /**
     * Raised at the end of every updateSubscribeState call, including when no entry matched or the
     * list is null; only setDirty clears it.
     */
    private boolean dirty;

    private boolean loaded;
    /**
     * Ids the user has subscribed to. updateSubscribedIds adds and removes entries so an id is
     * never added twice by that path.
     */
    private List<String> subscribedIds = new ArrayList<>();

    //管理数据
    private HashMap<String, List<String>> subListMap = new HashMap<>();

    private static final String LIST_KEY = "dongfanghao_subscribe_list";
    private static final String FIRST_OPEN_KEY = "IS_DFH_APP_FIRST_OPEN";

    /**
     * Prefix of the per-item read-mark preference key: prefix, then the account id (empty when
     * logged out), then the item id.
     */
    public static final String READ_ID_KEY = "DFH_READ_ID_KEY";

    private String filesDirPath;
    private ReadingHintDialog firstOpenTip;
    private EastMarkDetailDataProvider detailProvider;
    /**
     * Entry the user tried to subscribe to while logged out with guests disallowed; held until a
     * caller reads or replaces it.
     */
    private PendingSubscribe pendingSubscribe;

    /**
     * Only this initializer assigns it here. While it is true, the toggle methods skip the login
     * redirect even for users who are not logged in.
     */
    private boolean guestAllowed = true;

    private EastMrakSubFirstDialog eastMarkFirstDialog;

    /**
     * Builds the app files directory path with a trailing separator, so a file name can be
     * appended directly, and creates the provider that every request goes through.
     */
    private DongFangHaoSubscribeManager()
    {
        filesDirPath = CommonUtils.getContext().getFilesDir().getAbsolutePath() + File.separator;
        detailProvider = new EastMarkDetailDataProvider();
    }

    public static DongFangHaoSubscribeManager getInstance()
    {
        if (null == instance)
        {
            // Locks on SubscribeManager's class object, not this class. The second null check
            // stops two threads that both passed the first check from each creating an instance.
            synchronized (SubscribeManager.class)
            {
                if (null == instance)
                {
                    instance = new DongFangHaoSubscribeManager();
                }
            }
        }
        return instance;
    }

    public List<String> getSubscribedIds()
    {
        return subscribedIds;
    }

    /**
     * Replaces the list reference, so later updateSubscribedIds and clearAll calls change the
     * caller's list directly.
     */
    public void setSubscribedIds(List<String> subscribedIds)
    {
        this.subscribedIds = subscribedIds;
    }

    public void onFirstLevelLoaded(String sign, List<DongFangHaoSubscribeFirstLevelInfo> list)
    {
    }

    /**
     * Appends to the first category whose pinyin key equals firstLevel. Later matches are ignored
     * because of the early return. If no category matches, the page is silently dropped.
     */
    private void appendSubList(String firstLevel, List<DongFangHaoSubscribeSecondLevelInfo> subList)
    {
        if (null == firstLevelList)
        {
            return;
        }
        if (null == subList)
        {
            return;
        }

        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList)
        {
            if (null != firstLevelInfo)
            {
                if (null != firstLevelInfo.getMaintype_pinyin() && firstLevelInfo.getMaintype_pinyin().equals
                        (firstLevel))
                {
                    if (null != firstLevelInfo.getSub_list())
                    {
                        // Adds to the existing sub-list, so the same page loaded twice shows up
                        // twice.
                        firstLevelInfo.getSub_list().addAll(subList);
                    } else
                    {
                        firstLevelInfo.setSub_list(subList);
                    }
                    return;
                }
            }
        }

    }

    /**
     * Returns the live sub-list of the first category whose pinyin key equals maintype. Returns
     * null when nothing matches, when maintype is null, or when that category has no sub-list yet.
     */
    public List<DongFangHaoSubscribeSecondLevelInfo> getSubList(String maintype)
    {
        if (null == firstLevelList)
        {
            return null;
        }

        if (null == maintype)
        {
            return null;
        }

        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList)
        {
            if (null != firstLevelInfo && null != firstLevelInfo.getMaintype_pinyin())
            {
                if (firstLevelInfo.getMaintype_pinyin().equals(maintype))
                {
                    return firstLevelInfo.getSub_list();
                }
            }
        }
        return null;
    }

    /**
     * appendType is the pinyin key that picks the category. A null list is ignored before lookup.
     */
    public void addSubList(String appendType, String maintype, List<DongFangHaoSubscribeSecondLevelInfo> list)
    {
        if (null == list)
        {
            return;
        }

        appendSubList(appendType, list);
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public boolean isSubscribing()
    {
        return subscribing;
    }

    public void setSubscribing(boolean subscribing)
    {
        this.subscribing = subscribing;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public synchronized List<DongFangHaoSubscribeFirstLevelInfo> getFirstLevelList()
    {
        return firstLevelList;
    }

    public synchronized void setFirstLevelList(List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList)
    {
        this.firstLevelList = firstLevelList;
    }

    /**
     * Runs after the server confirms a change. Entries are matched by id only: maintype is not
     * compared, though entries with a null maintype are skipped. The break leaves only the inner
     * loop, so an id listed under several categories is updated in each of them.
     */
    public synchronized void updateSubscribeState(String id, String maintype, boolean subscribed)
    {
        if (TextUtils.isEmpty(id))
        {
            return;
        }
        updateSubscribedIds(id, subscribed);
        // Marked as changed before the list check, so the id list and the flag are updated even
        // when no category data is loaded.
        setChanged(true);

        if (null == firstLevelList)
        {
            dirty = true;
            return;
        }

        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList)
        {
            if (null == firstLevelInfo)
            {
                continue;
            }
            List<DongFangHaoSubscribeSecondLevelInfo> subList = firstLevelInfo.getSub_list();
            if (null == subList)
            {
                continue;
            }

            for (DongFangHaoSubscribeSecondLevelInfo info : subList)
            {
                if (null == info)
                {
                    continue;
                }
                if (null == info.getId())
                {
                    continue;
                }
                if (!info.getId().equals(id))
                {
                    continue;
                }
                if (null == info.getMaintype())
                {
                    continue;
                }

                //更新订阅状态，订阅状态，订阅总数目
                info.setIsdy(subscribed ? 1 : 0);

                // Count example: an entry with dycount 5 becomes 6 on subscribe. On cancel a count
                // of 0 would drop to -1 and is clamped back to 0.
                int dyCount = info.getDycount();
                if (subscribed)
                {
                    dyCount++;
                } else
                {
                    dyCount--;
                    if (dyCount < 0)
                    {
                        dyCount = 0;
                    }
                }
                info.setDycount(dyCount);

                //更新订阅状态
                info.setSubscribingOrCanceling(false);

                //清除已读标记
                String loginPhone = "";
                // The read mark is per account: a logged-in user with accid A and item X gets key
                // READ_ID_KEY + A + X. When logged out, the key has no account part.
                LoginHelper loginUtils = LoginHelper.getInstance(CommonUtils.getContext());
                LoginInfo loginInfo = loginUtils.getLoginInfo(CommonUtils.getContext());

                if (loginUtils.isLogin())
                {
                    loginPhone = loginInfo.getAccid();
                }

                String key = READ_ID_KEY + loginPhone + info.getId();

                EastnewsPrefs.putBoolean(CommonUtils.getContext(), key, false);
                // Stops after the first matching entry in this category's sub-list.
                break;
            }
        }
        dirty = true;
    }

    /**
     * 更新id列表
     */
    private void updateSubscribedIds(String id, boolean subscribed)
    {
        if (null == id)
        {
            return;
        }

        if (id.equals(""))
        {
            return;
        }

        if (null == subscribedIds)
        {
            return;
        }

        // Scans for the id first. An existing id is removed on cancel (only its first occurrence)
        // and kept on subscribe; a missing id is added only on subscribe, which keeps duplicates
        // out.
        boolean isExist = false;

        List<String> tmpList = new ArrayList<>();

        for (String s : subscribedIds)
        {
            if (null != s)
            {
                if (s.equals(id))
                {
                    isExist = true;
                    break;
                }
            }
        }


        if (isExist)
        {
            if (!subscribed)
            {
                subscribedIds.remove(id);
            }
            return;
        }

        if (subscribed)
        {
            subscribedIds.add(id);
        }
    }


    /**
     * Flags the entry as in progress so the list can show a loading state. Unlike
     * updateSubscribeState, both id and maintype must match, and empty values do nothing.
     */
    public synchronized void markSubscribing(String id, String maintype)
    {
        if (TextUtils.isEmpty(id))
        {
            return;
        }

        if (TextUtils.isEmpty(maintype))
        {
            return;
        }

        if (null == firstLevelList)
        {
            return;
        }

        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList)
        {
            if (null == firstLevelInfo)
            {
                continue;
            }
            List<DongFangHaoSubscribeSecondLevelInfo> subList = firstLevelInfo.getSub_list();
            if (null == subList)
            {
                continue;
            }

            for (DongFangHaoSubscribeSecondLevelInfo info : subList)
            {
                if (null == info)
                {
                    continue;
                }
                if (null == info.getId())
                {
                    continue;
                }
                if (!info.getId().equals(id))
                {
                    continue;
                }
                if (null == info.getMaintype())
                {
                    continue;
                }
                if (!info.getMaintype().equals(maintype))
                {
                    continue;
                }
                info.setSubscribingOrCanceling(true);
                break;
            }
        }
    }

    /**
     * subscribed is the current state: true sends "0" (cancel) and the callback treats the reply
     * as a cancellation, false sends "1". adapter must not be null, because notifyDataSetChanged
     * is called on it unchecked.
     */
    public void toggleSubscribe(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, Activity activity, boolean
            subscribed, EastMarkSubscribeView subscribeView, BaseAdapter adapter)
    {
        boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
        // With guests disallowed, a logged-out user is sent to LoginActivity and the entry is
        // saved in pendingSubscribe; no request is sent.
        if (!isLogin && !guestAllowed)
        {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            pendingSubscribe = new PendingSubscribe();
            String id = eastMarkSubscribeEntry.getId();
            pendingSubscribe.setInfo(eastMarkSubscribeEntry);
            pendingSubscribe.setId(id);

            return;
        }

        int position = subscribed ? 0 : 1;
        ActivitySubscriber subscriber = new ActivitySubscriber(eastMarkSubscribeEntry, subscribed, adapter, activity);
        if (null != subscribeView)
        {
            subscribeView.subscribeLoading();
        }
        String id = eastMarkSubscribeEntry.getId();
        detailProvider.eastMarkSubscribe(CommonUtils.getContext(), id, position + "", subscriber);

        // The request is sent first, then the entry is marked in the shared list and on the passed
        // object, and the adapter is refreshed so the loading state shows.
        setSubscribing(true);

        markSubscribing(eastMarkSubscribeEntry.getId(), eastMarkSubscribeEntry.getMaintype());
        adapter.notifyDataSetChanged();
        eastMarkSubscribeEntry.setSubscribingOrCanceling(true);
    }

    /**
     * Same flow as toggleSubscribe, but the callback is a ContextSubscriber. That callback updates
     * state by id alone and shows the first-subscribe tip with the given context rather than the
     * activity.
     */
    public void toggleSubscribeWithContext(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, Activity
            activity, boolean subscribed, EastMarkSubscribeView subscribeView, BaseAdapter adapter, Context context)
    {
        boolean isLogin = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();
        if (!isLogin && !guestAllowed)
        {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            pendingSubscribe = new PendingSubscribe();
            String id = eastMarkSubscribeEntry.getId();
            pendingSubscribe.setInfo(eastMarkSubscribeEntry);
            pendingSubscribe.setId(id);

            return;
        }

        int position = subscribed ? 0 : 1;
        ContextSubscriber subscriber = new ContextSubscriber(eastMarkSubscribeEntry, subscribed, adapter, context);
        if (null != subscribeView)
        {
            subscribeView.subscribeLoading();
        }
        String id = eastMarkSubscribeEntry.getId();
        detailProvider.eastMarkSubscribe(CommonUtils.getContext(), id, position + "", subscriber);

        setSubscribing(true);

        markSubscribing(eastMarkSubscribeEntry.getId(), eastMarkSubscribeEntry.getMaintype());
        adapter.notifyDataSetChanged();
        eastMarkSubscribeEntry.setSubscribingOrCanceling(true);
    }

    /**
     * Always sends "1" with cancel false. The ActivitySubscriber is built without an activity, so
     * its first-subscribe tip call gets null and returns early. Neither the subscribing flag nor
     * the in-progress mark is set here.
     */
    public void subscribeDirect(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, BaseAdapter adapter)
    {
        ActivitySubscriber subscriber = new ActivitySubscriber(eastMarkSubscribeEntry, false, adapter);
        String id = eastMarkSubscribeEntry.getId();
        detailProvider.eastMarkSubscribe(CommonUtils.getContext(), id, 1 + "", subscriber);
    }


    /**
     * Holder for a subscribe attempt that was deferred until login. Its id is copied from the
     * entry when it is created.
     */
    public class PendingSubscribe
    {
        int type;
        String id;
        private DongFangHaoSubscribeSecondLevelInfo info;

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setInfo(DongFangHaoSubscribeSecondLevelInfo info)
        {
            this.info = info;
        }

        public DongFangHaoSubscribeSecondLevelInfo getInfo()
        {
            return info;
        }
    }

    public PendingSubscribe getPendingSubscribe()
    {
        return pendingSubscribe;
    }

    public void setPendingSubscribe(PendingSubscribe pendingSubscribe)
    {
        this.pendingSubscribe = pendingSubscribe;
    }

    /**
     * Callback for toggleSubscribe and subscribeDirect. doInBackground only stores the reply.
     * onCompleted treats status 1 as success and updates shared state, shows a toast, clears the
     * in-progress flags and refreshes the adapter.
     */
    class ActivitySubscriber extends BackgroundTask
    {

        EastMarkSub result;
        boolean cancel;
        DongFangHaoSubscribeSecondLevelInfo info;
        BaseAdapter adapter;

        /**
         * isLast becomes cancel: true means the request was a cancellation.
         */
        public ActivitySubscriber(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, boolean isLast, BaseAdapter
                adapterForSubscribes)
        {
            cancel = isLast;
            adapter = adapterForSubscribes;
            info = eastMarkSubscribeEntry;
        }

        public boolean storeResult(EastMarkSub s)
        {
            result = s;
            return true;
        }

        /**
         * The casted reply is kept for onCompleted. A reply of another type would throw a
         * ClassCastException here.
         */
        @Override
        public boolean doInBackground(Object o)
        {
            return storeResult((EastMarkSub) o);
        }

        @Override
        public void onCompleted()
        {
            if (cancel)
            {
                // Only status 1 counts as success. A null result, meaning no reply was stored, is
                // reported as a failure.
                if (null != result && result.getStatus() == 1)
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_success));
                    //更新一二级list订阅状态
                    String id = info.getId();
                    String maintype = info.getMaintype();
                    updateSubscribeState(id, maintype, false);
                    info.setIsdy(0);    //更新订阅状态
                } else
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else
            {
                if (null != result && result.getStatus() == 1)
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_success));
                    //更新一二级list订阅状态
                    String id = info.getId();
                    String maintype = info.getMaintype();
                    updateSubscribeState(id, maintype, true);
                    info.setIsdy(1);   //更新订阅状态为订阅
                    // activity is null when this subscriber was built by subscribeDirect, and
                    // showEastMarkFirstTip returns early then.
                    showEastMarkFirstTip(activity);
                } else
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_fail));
                }
            }

            // Cleared for both success and failure replies so the next toggle is not shown as
            // still loading.
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            info.setSubscribingOrCanceling(false);
            if (null != adapter)
            {
                adapter.notifyDataSetChanged();
            }

            // Message 172 is posted even when the server reported failure; its last argument is 1
            // for a subscribe request and 0 for a cancellation.
            NotifyMsgEntity msg = new NotifyMsgEntity(172, info.getId(), !cancel
                    ? 1 : 0);
            MessageNotifier.getInstance().postMessage(msg);

        }

        /**
         * Resets the flags and shows the failure toast, but posts no message and leaves
         * subscription state unchanged.
         */
        @Override
        public void onError(Throwable e)
        {
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);

            if (cancel)
            {
                CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_fail));
            } else
            {
                CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_fail));
            }

            info.setSubscribingOrCanceling(false);
            if (null != adapter)
            {
                adapter.notifyDataSetChanged();
            }
        }

        Activity activity;

        public ActivitySubscriber(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, boolean isLast, BaseAdapter
                adapterForSubscribes, Activity activity)
        {
            cancel = isLast;
            adapter = adapterForSubscribes;
            info = eastMarkSubscribeEntry;
            this.activity = activity;
        }
    }

    /**
     * Same flow as ActivitySubscriber, but the tip uses a plain Context and updateSubscribeState
     * gets a null maintype. That has no effect on matching there.
     */
    class ContextSubscriber extends BackgroundTask
    {

        EastMarkSub result;
        boolean cancel;
        DongFangHaoSubscribeSecondLevelInfo info;
        BaseAdapter adapter;
        Context context;

        public ContextSubscriber(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, boolean isLast, BaseAdapter
                adapterForSubscribes, Context context)
        {
            cancel = isLast;
            adapter = adapterForSubscribes;
            info = eastMarkSubscribeEntry;
            this.context = context;
        }

        public boolean storeResult(EastMarkSub s)
        {
            result = s;
            return true;
        }

        @Override
        public boolean doInBackground(Object o)
        {
            return storeResult((EastMarkSub) o);
        }

        @Override
        public void onCompleted()
        {
            if (cancel)
            {
                if (null != result && result.getStatus() == 1)
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_success));
                    //更新一二级list订阅状态
                    String id = info.getId();
                    updateSubscribeState(id, null, false);
                    info.setIsdy(0);    //更新订阅状态
                } else
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else
            {
                if (null != result && result.getStatus() == 1)
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_success));
                    //更新一二级list订阅状态
                    String id = info.getId();
                    updateSubscribeState(id, null, true);
                    info.setIsdy(1);   //更新订阅状态为订阅
                    showEastMarkFirstTip(context);
                } else
                {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_fail));
                }
            }

            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            info.setSubscribingOrCanceling(false);
            if (null != adapter)
            {
                adapter.notifyDataSetChanged();
            }

            NotifyMsgEntity msg = new NotifyMsgEntity(172, info.getId(), !cancel
                    ? 1 : 0);
            MessageNotifier.getInstance().postMessage(msg);

        }

        @Override
        public void onError(Throwable e)
        {
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);

            if (cancel)
            {
                CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_cancel_subscribe_fail));
            } else
            {
                CommonUtils.showToast(CommonUtils.getString5(R.string.dongfanghao_subscribe_fail));
            }

            info.setSubscribingOrCanceling(false);
            if (null != adapter)
            {
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Callback that ignores the reply and errors. Callers using it have already changed local
     * state before the request finishes.
     */
    class PlainSubscriber extends BackgroundTask
    {
        @Override
        public boolean doInBackground(Object o)
        {
            return checkResult((EastMarkSub) o);
        }

        public boolean checkResult(EastMarkSub s)
        {
            return true;
        }

        @Override
        public void onCompleted()
        {
        }

        @Override
        public void onError(Throwable e)
        {
        }

    }

    /**
     * Empties the shared collections in place, so anyone holding references from the getters sees
     * them empty. The changed, dirty, loaded and subscribing flags are left as they are.
     */
    public void clearAll()
    {
        if (null != subListMap)
        {
            subListMap.clear();
        }

        if (null != firstLevelList)
        {
            firstLevelList.clear();
        }

        if (null != subscribedIds)
        {
            subscribedIds.clear();
        }
    }

    /**
     * Marks only the first category whose pinyin key equals maintype; a null list or key does
     * nothing.
     */
    public void setNoMoreData(String maintype)
    {
        if (null == firstLevelList)
        {
            return;
        }

        if (null == maintype)
        {
            return;
        }

        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList)
        {
            if (null != firstLevelInfo && null != firstLevelInfo.getMaintype_pinyin())
            {
                if (firstLevelInfo.getMaintype_pinyin().equals(maintype))
                {
                    firstLevelInfo.setNoMoreData(true);
                    return;
                }
            }
        }
    }

    /**
     * Changes the state first, before any reply: the entry's isdy is flipped and the request is
     * sent with a PlainSubscriber, so a failed request leaves the local change in place.
     */
    public void switchSubscribe(DongFangHaoSubscribeSecondLevelInfo eastMarkSubscribeEntry, BaseAdapter adapter,
                                Context context)
    {
        int subState = eastMarkSubscribeEntry.getIsdy();
        // position is the new state: isdy 1 becomes 0 (cancel), and any other value, such as 0,
        // becomes 1 (subscribe).
        int position = subState == 1 ? 0 : 1;
        eastMarkSubscribeEntry.setIsdy(position);

        PlainSubscriber subscriber = new PlainSubscriber();
        String id = eastMarkSubscribeEntry.getId();
        detailProvider.eastMarkSubscribe(CommonUtils.getContext(), id, position + "", subscriber);

        if (null != adapter)
        {
            adapter.notifyDataSetChanged();
        }

        if (position == 1)
        {
            //订阅
            showEastMarkFirstTip(context);
        }

        String urlLocalBind = eastMarkSubscribeEntry.getId();
        // Goes through the singleton, which is this same instance. With position 1 the id is added
        // and matching entries' counts go up by one.
        DongFangHaoSubscribeManager.getInstance().updateSubscribeState(urlLocalBind, null, position == 1);
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity(172, urlLocalBind,
                position);
        MessageNotifier.getInstance().postMessage(notifyMsgEntity);
    }


    /**
     * Works on the string isdy of an official account: "1" sends "0", any other value, including
     * null, sends "1". Only the tip and message 172 follow; the shared lists and id list are not
     * updated here.
     */
    public void switchOfficialSubscribe(DongFangHaoOffitialAccountBO bo, Context context)
    {
        String subState = bo.getIsdy();
        String position = "1".equals(subState) ? "0" : "1";

        PlainSubscriber subscriber = new PlainSubscriber();
        String id = bo.getId();
        detailProvider.eastMarkSubscribe(CommonUtils.getContext(), id, position + "", subscriber);
        int status;
        if ("1".equals(position))
        {
            //订阅
            showEastMarkFirstTip(context);
            status = 1;
        }else{
            status = 0;
        }
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity(172, bo.getId
                (),
                status);
        MessageNotifier.getInstance().postMessage(notifyMsgEntity);
    }

    /**
     * Shows the reading hint at most once while the stored flag stays false. The dialog object is
     * kept and reused across calls.
     */
    public void showFirstOpenTip(final Context context)
    {
        boolean isFirstOpen = EastnewsPrefs.getBoolean(CommonUtils.getContext(), FIRST_OPEN_KEY, true);
        if (!isFirstOpen)
        {
            return;
        }
        // The flag is written before the dialog is created or checked, so an early return because
        // it is already showing still counts as shown.
        EastnewsPrefs.putBoolean(CommonUtils.getContext(), FIRST_OPEN_KEY, false);

        if (null == firstOpenTip)
        {
            firstOpenTip = new ReadingHintDialog(context);
        }

        if (firstOpenTip.isShowing())
        {
            return;
        }

        firstOpenTip.buildDialog().setSingleButton(2).setCancelable(true).setCanceledOnTouchOutside(true).show();

        firstOpenTip.bindClicks();
    }

    /**
     * A null context returns before the flag is read, so the one-time tip stays available for a
     * later call.
     */
    public void showEastMarkFirstTip(Context context)
    {
        if (null == context)
        {
            return;
        }
        boolean isFirst = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "east_mark_first", true);
        if (!isFirst)
        {
            return;
        }
        // The flag is cleared before showFirstDialog checks the context type, so a non-Activity
        // context uses up the one-time tip without showing it.
        EastnewsPrefs.putBoolean(CommonUtils.getContext(), "east_mark_first", false);
        showFirstDialog(context);
    }

    /**
     * A dialog needs an Activity window, so other contexts are skipped. The dialog is created once
     * and not shown again while it is still open.
     */
    private void showFirstDialog(Context context)
    {
        if (!(context instanceof Activity))
        {
            return;
        }

        if (null == eastMarkFirstDialog)
        {
            eastMarkFirstDialog = new EastMrakSubFirstDialog(context);
        }

        if (eastMarkFirstDialog.isDialogShowing())
        {
            return;
        }

        eastMarkFirstDialog.builder().setCancleable(true).setCanceledOnTouchOutside(true).show();
    }
}
