/*
 * The signed-in user's page in the main pager. The constructor inflates page_main_user into the
 * base content frame, wires the entry clicks, registers with MessageNotifier and shows the stored
 * data. showAccount redraws the name, login button, bindings, bonus, money and unread count from
 * LoginHelper, MessageManager and the static BONUS and MONEY. fetchMoney and update bring in new
 * values and then call showAccount again. The observer is removed when the owning activity is
 * destroyed, through a lifecycle callback that then removes itself.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoritesActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.offdownload.view.OffLineDownloadActivity;
import com.cyralin.eastfirst.common.database.NewsPushDao;
import com.cyralin.eastfirst.common.data.remote.http.HttpCall;
import com.cyralin.eastfirst.common.data.remote.http.JsonCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginBonusHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.UnbindHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.MessageManager;
import com.cyralin.eastfirst.common.domain.interactor.notice.SignManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.view.activity.MessageActivity;
import com.cyralin.eastfirst.common.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The main screen's "my" page: the login state, and the user's bonus and money as the servers
 * give them. BONUS and MONEY hold the last values shown, for the web pages that ask for them.
 */
public class MainUserPage extends BasePager implements Observer {

    /**
     * These are static, so they outlive the page and are shared by every instance. showAccount
     * writes BONUS from the login info and resets both to "0" when logged out. MONEY is set only
     * by a successful fetchMoney.
     */
    public static String BONUS = "0";
    public static String MONEY = "0";

    private TextView nameText;
    private Button loginButton;
    private TextView bonusText;
    private TextView moneyText;
    private TextView messageText;
    private View signDot;
    private LinearLayout bindingsLayout;

    public MainUserPage(Activity activity) {
        super(activity);
        TextView title = new TextView(activity);
        title.setText(R.string.user_page_title);
        rl_title.addView(title);
        // Inflating with fl_content as the parent attaches the layout there and returns
        // fl_content, so the lookups below search inside it.
        View content = View.inflate(activity, R.layout.page_main_user, fl_content);
        nameText = (TextView) content.findViewById(R.id.tv_user_page_name);
        loginButton = (Button) content.findViewById(R.id.btn_user_page_login);
        bonusText = (TextView) content.findViewById(R.id.tv_user_page_bonus);
        moneyText = (TextView) content.findViewById(R.id.tv_user_page_money);
        messageText = (TextView) content.findViewById(R.id.tv_user_page_message);
        signDot = content.findViewById(R.id.v_user_page_sign_dot);
        bindingsLayout = (LinearLayout) content.findViewById(R.id.ll_user_page_bindings);
        content.findViewById(R.id.ll_user_page_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the red point goes once the sign-in entry was used
                SignManager.getInstance().setSignLabelClicked(mActivity);
                // The dot is hidden at once here, without waiting for the next update.
                signDot.setVisibility(View.GONE);
                mActivity.startActivity(new Intent(mActivity, TaskCenterActivity.class));
            }
        });
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MessageActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("from", 1);
                mActivity.startActivity(intent);
            }
        });
        content.findViewById(R.id.tv_user_page_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, FavoritesActivity.class));
            }
        });
        content.findViewById(R.id.tv_user_page_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, OffLineDownloadActivity.class));
            }
        });
        // The notifier keeps a reference to this page. releaseOnDestroy removes it together with
        // the activity.
        MessageNotifier.getInstance().addObserver(this);
        releaseOnDestroy();
        initData();
    }

    private void releaseOnDestroy() {
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback is app-wide, so every activity's destruction reaches it. Only the
                // activity this page was built for triggers the cleanup, and after that the
                // callback unregisters itself so it runs only once.
                if (activity == mActivity) {
                    MessageNotifier.getInstance().deleteObserver(MainUserPage.this);
                    mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Shows the stored account and asks the servers for its bonus and money.
     */
    @Override
    public void initData() {
        // The stored values show at once. The server replies arrive later and redraw the page
        // through update and fetchMoney.
        showAccount();
        LoginHelper helper = LoginHelper.getInstance(mActivity);
        if (helper.isLogin()) {
            // The bonus reply is stored with the login and announced (47), which shows it.
            new LoginBonusHelper().fetchBonus(mActivity, helper.getLoginInfo(mActivity), null);
            // Money is asked for here and again in update after each new login.
            fetchMoney(helper.getAccid());
        }
    }

    private void showAccount() {
        LoginHelper helper = LoginHelper.getInstance(mActivity);
        LoginInfo info = helper.getLoginInfo(mActivity);
        // A login flag with no stored info counts as logged out for the display.
        if (helper.isLogin() && info != null) {
            nameText.setText(info.getNickname());
            loginButton.setVisibility(View.GONE);
            // MONEY is left as it is while logged in, so redraws between fetches keep showing the
            // last fetched amount.
            BONUS = String.valueOf(info.getBonus());
        } else {
            nameText.setText(R.string.user_page_not_login);
            loginButton.setVisibility(View.VISIBLE);
            BONUS = "0";
            MONEY = "0";
        }
        // This runs on every redraw, so the binding rows are rebuilt each time showAccount runs.
        showBindings(helper);
        bonusText.setText(mActivity.getString(R.string.user_page_bonus, BONUS));
        moneyText.setText(mActivity.getString(R.string.user_page_money, MONEY));
        messageText.setText(mActivity.getString(R.string.user_page_message,
                MessageManager.getInstance(mActivity.getApplicationContext()).getUnreadCount()));
    }

    /**
     * The third-party accounts (QQ 3, WeChat 4, Weibo 5) bound to the signed-in account besides
     * the one it signed in with; tapping one unbinds it (UnbindHelper).
     */
    private void showBindings(final LoginHelper helper) {
        // The list is cleared first so repeated calls don't stack duplicate rows. When logged out
        // it stays empty.
        bindingsLayout.removeAllViews();
        if (!helper.isLogin()) {
            return;
        }
        // The array is indexed by platform - 3, so platform 4 gives names[1].
        String[] names = {"QQ", "微信", "微博"};
        for (final LoginInfo login : helper.getAccountInfo().getLoginInfos().values()) {
            final int platform = login.getPlatform();
            // Skips platforms outside 3..5, which also keeps the names index in range. It also
            // skips the platform of the current login, which is not offered for unbinding.
            if (platform < 3 || platform > 5 || platform == helper.getCurPlatform()) {
                continue;
            }
            TextView item = new TextView(mActivity);
            item.setText(mActivity.getString(R.string.user_page_unbind, names[platform - 3], login.getNickname()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // login and platform are captured from this pass of the loop, so each row
                    // unbinds its own account.
                    new UnbindHelper().unbind(mActivity, helper.getAccid(), login.getAccount(), platform,
                            new DataCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    // Only success is handled here. It redraws the whole account,
                                    // rebuilding this list from the account info as it then
                                    // stands.
                                    showAccount();
                                }
                            });
                }
            });
            bindingsLayout.addView(item);
        }
    }

    /**
     * The account's cash comes with its task list.
     */
    private void fetchMoney(String accid) {
        // The request sends only accid. The amount is read from data.cash_num in the reply.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));
        HttpCall call = new HttpCall(mActivity.getApplicationContext(), ApiUrls.taskCenterTaskListUrl, params);
        call.execute(new JsonCallback(mActivity.getApplicationContext(), call, null) {
            @Override
            public void onResponse(JSONObject json) throws JSONException {
                // A missing or false status counts as a failure, since optBoolean gives false
                // then.
                if (json.optBoolean("status")) {
                    // If data or cash_num is missing, getJSONObject or getString throws before
                    // MONEY or the page changes.
                    MONEY = json.getJSONObject("data").getString("cash_num");
                    finish();
                    showAccount();
                } else {
                    handleError(-1);
                }
            }
        });
    }

    /**
     * Every login state change (login, logout, a new bonus) and message change is shown at once; after a login (0)
     * the money of the new account is asked for too (the login itself asks for its bonus).
     */
    @Override
    public void update(Observable o, Object arg) {
        // Code 20 is taken to carry a NewsPushInfo as its data. The push is stamped with the
        // current local time, to the minute, before it is saved.
        if (arg instanceof NotifyMsgEntity && ((NotifyMsgEntity) arg).getCode() == 20) {
            // a pushed news message (GetuiRecommendIntentService) is kept for the inbox
            NewsPushInfo push = (NewsPushInfo) ((NotifyMsgEntity) arg).getData();
            push.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            NewsPushDao.getInstance(mActivity).saveNotify(push);
        }
        // the sign-in red point: the first news page found today unsigned (169), or the month
        // just fetched (16) says so
        if (arg instanceof NotifyMsgEntity && !SignManager.getInstance().isSignLabelClicked(mActivity)
                && (((NotifyMsgEntity) arg).getCode() == 169 || (((NotifyMsgEntity) arg).getCode() == 16
                && SignManager.getInstance().getSignState(mActivity) == -1))) {
            // The dot is only ever turned on here. The sign entry's click turns it off, and once
            // that click is recorded the dot no longer comes back.
            signDot.setVisibility(View.VISIBLE);
        }
        // Every notification redraws the page, whatever its type or argument.
        showAccount();
        // The isLogin check keeps a code 0 that arrives without a login from sending a money
        // request with no account.
        if (arg instanceof NotifyMsgEntity && ((NotifyMsgEntity) arg).getCode() == 0
                && LoginHelper.getInstance(mActivity).isLogin()) {
            fetchMoney(LoginHelper.getInstance(mActivity).getAccid());
        }
    }
}
