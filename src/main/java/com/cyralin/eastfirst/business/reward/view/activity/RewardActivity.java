/*
 * Lets the user reward the author of the article passed in the intent, and shows the user's reward
 * feed below. The radio groups keep amount and payType, and the reward button passes them with the
 * news to RewardPresenter.requestReward; the follow button goes to subscribeCentre. Results return
 * through the RewardView callbacks, and each is shown in stateView and as a toast. The feed pages
 * through RewardDynamicPresenter: onDataLoaded replaces it and sets pageNum to 2, while
 * onMoreDataLoaded appends and advances pageNum. onResume asks for the payment status each time
 * the screen comes back.
 */
package com.cyralin.eastfirst.business.reward.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.presenter.RewardDynamicPresenter;
import com.cyralin.eastfirst.business.reward.presenter.RewardPresenter;
import com.cyralin.eastfirst.business.reward.view.RewardDynamicView;
import com.cyralin.eastfirst.business.reward.view.RewardView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards the author of an article (the news NewsNavigator hands over): the author's account
 * (RewardPresenter.loadCentreInfo), follow, the amount and the way to pay, then the payment's
 * outcome; below, the user's reward feed (RewardDynamicPresenter), whose entries open their
 * articles.
 */
public class RewardActivity extends BaseActivity implements RewardView, RewardDynamicView {

    /**
     * Pay type codes handed to requestReward; payType always holds one of them.
     */
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;
    /**
     * Page size sent with each feed request.
     */
    private static final int PAGE_SIZE = 20;
    private TopNewsInfo news;
    private RewardPresenter presenter;
    private RewardDynamicPresenter dynamicPresenter;
    private final List<RewardDynamicInfo> feed = new ArrayList<RewardDynamicInfo>();
    private ArrayAdapter<RewardDynamicInfo> feedAdapter;
    private TextView stateView;
    /**
     * The amount is 1 and the pay type Alipay until a radio button changes them.
     */
    private int amount = 1;
    private int payType = PAY_ALIPAY;
    /**
     * The next feed page to ask for; it starts at 1 for the first request.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        news = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.reward_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        stateView = (TextView) findViewById(R.id.tv_reward_state);
        presenter = new RewardPresenter(this, this);
        dynamicPresenter = new RewardDynamicPresenter(this);
        ((RadioGroup) findViewById(R.id.rg_reward_amount)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check other than the 2 and 5 buttons gives 1; for example, rb_reward_5 gives
                // 5.
                amount = checkedId == R.id.rb_reward_2 ? 2 : checkedId == R.id.rb_reward_5 ? 5 : 1;
            }
        });
        ((RadioGroup) findViewById(R.id.rg_reward_pay)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button but WeChat falls back to Alipay.
                payType = checkedId == R.id.rb_pay_wechat ? PAY_WECHAT : PAY_ALIPAY;
            }
        });
        findViewById(R.id.tv_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the last outcome before a new request.
                stateView.setText("");
                presenter.requestReward(news, "", payType, amount);
            }
        });
        findViewById(R.id.tv_reward_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.subscribeCentre(news.getDfh_uid());
            }
        });
        // The ArrayAdapter first fills tv_reward_dynamic_title from the item's toString; the
        // override then sets the title and author itself.
        feedAdapter = new ArrayAdapter<RewardDynamicInfo>(this, R.layout.item_reward_dynamic, R.id.tv_reward_dynamic_title, feed) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                RewardDynamicInfo info = getItem(position);
                ((TextView) view.findViewById(R.id.tv_reward_dynamic_title)).setText(info.getTitle());
                ((TextView) view.findViewById(R.id.tv_reward_dynamic_author)).setText(info.getDfhname());
                return view;
            }
        };
        ListView feedList = (ListView) findViewById(R.id.lv_reward_dynamic);
        feedList.setAdapter(feedAdapter);
        feedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // feed is the adapter's own list, so the position picks the tapped entry.
                dynamicPresenter.showDynamicReward(RewardActivity.this, feed.get(position));
            }
        });
        if (news != null) {
            // The author info loads only when the intent carried a news item.
            presenter.loadCentreInfo(news.getDfh_uid());
        }
        // Type 0 asks for the first page, as RewardDynamicContract states; pageNum is 1 here.
        dynamicPresenter.requestReward(LoginHelper.getInstance(this).getAccid(), PAGE_SIZE, pageNum, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the pay page: how the Alipay order ended
        presenter.queryRewardStatus();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Shows each outcome both in stateView and as a toast.
     */
    private void showState(int text) {
        stateView.setText(text);
        MToast.showToast(this, text, 0);
    }

    @Override
    public void onRequestError() {
        showState(R.string.reward_request_error);
    }

    @Override
    public void onRewardFailed() {
        showState(R.string.reward_failed);
    }

    @Override
    public void onRewardSuccess() {
        showState(R.string.reward_success);
    }

    @Override
    public void onPayStatusFailed() {
        showState(R.string.reward_unpaid);
    }

    @Override
    public void showCentreInfo(EastMarkCentreInfoData data) {
        ((TextView) findViewById(R.id.tv_reward_author)).setText(data.getName());
        ((TextView) findViewById(R.id.tv_reward_author_desc)).setText(data.getDescription());
        // The follow button hides when isdy is 1 and shows for any other value.
        findViewById(R.id.tv_reward_follow).setVisibility(data.getIsdy() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataLoaded(List<RewardDynamicInfo> list) {
        feed.clear();
        feed.addAll(list);
        feedAdapter.notifyDataSetChanged();
        // After a first page, the next page to fetch is 2 whatever pageNum was before; for
        // example, a refresh after three pages resets it from 4 to 2.
        pageNum = 2;
    }

    @Override
    public void onMoreDataLoaded(List<RewardDynamicInfo> list) {
        feed.addAll(list);
        feedAdapter.notifyDataSetChanged();
        // Each appended page moves pageNum on by one, so 2 becomes 3.
        pageNum++;
    }

    @Override
    public void onLoadError(int type) {
    }

    @Override
    public void onSubscribeSuccess(int position, String dfhUid) {
    }
}
