package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.reward.view.activity.RewardActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

/**
 * The detail page of an article of an East mark account, shown from its URL; under the likes,
 * the entry that rewards the article's author.
 */
public class EastMarkDetailActivity extends NewsDetailHardwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rewardEntry = getLayoutInflater().inflate(R.layout.view_reward_entry, null);
        ViewGroup parent = (ViewGroup) likeStepView.getParent();
        parent.addView(rewardEntry, parent.indexOfChild(likeStepView) + 1);
        rewardEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EastMarkDetailActivity.this, RewardActivity.class)
                        .putExtra(NewsNavigator.TOP_NEWS_INFO_KEY, topNewsInfo));
            }
        });
    }
}
