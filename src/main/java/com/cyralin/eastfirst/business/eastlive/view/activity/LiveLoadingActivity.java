package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.os.Bundle;
import android.view.View;

import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.remote.RoomInfoFetcher;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.view.liveplayer.LiveLoadingView;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.net.http.HttpCallback;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

/**
 * The screen a live push opens ("type_live"): loads the pushed room, then opens it (live or
 * playback); a failed load shows the retry view.
 */
public class LiveLoadingActivity extends BaseActivity {

    private LiveLoadingView loadingView;
    private LivePushInfo pushInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushInfo = (LivePushInfo) getIntent().getSerializableExtra("type_live");
        if (pushInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_live_loading);
        loadingView = (LiveLoadingView) findViewById(R.id.loading_view);
        loadingView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoom();
            }
        });
        loadRoom();
    }

    private void loadRoom() {
        loadingView.show();
        new RoomInfoFetcher().loadRoomInfo(pushInfo.getRoomkey(), new HttpCallback<LiveRoomInfo>() {
            @Override
            public void onResult(final int code, final Object data) {
                // Retrofit answers on its own thread
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInactive()) {
                            return;
                        }
                        if (code == 200) {
                            NewsNavigator.openLiveRoom(LiveLoadingActivity.this,
                                    LiveRoomConverter.toLiveBean(((LiveRoomInfo) data).getRoomInfo()));
                            finish();
                        } else {
                            loadingView.showError();
                        }
                    }
                });
            }
        });
    }
}
