/*
 * Lets an anchor enter a title and start a broadcast. The title is checked locally, then
 * AnchorRoomFetcher requests a room for it. A success result opens the live room with the returned
 * room key and closes this screen.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.remote.AnchorRoomFetcher;
import com.cyralin.eastfirst.business.live.remote.LivePersonInfoHelper;
import com.cyralin.eastfirst.common.data.net.ResultCallback;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 开播：填写直播标题，创建直播间后进入直播
 */
public class LivePlayCreateRoomActivity extends BaseActivity {

    /**
     * Passed to LivePersonInfoHelper.openLiveRoom as this screen's origin code.
     */
    private static final int FROM_CREATE_ROOM = 7;

    private EditText titleEdit;
    private final AnchorRoomFetcher fetcher = new AnchorRoomFetcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_create_room);
        titleEdit = (EditText) findViewById(R.id.et_title);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoom();
            }
        });
    }

    private void createRoom() {
        // Trimmed, so a title of only spaces counts as empty and shows the toast instead of
        // sending a request.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showToast(getString(R.string.live_title_empty));
            return;
        }
        fetcher.fetchAnchorRoomInfo(title, new ResultCallback<AnchorRoomInfo>() {
            @Override
            public void onResult(int code, Object data) {
                // The result can arrive after the user has left; when isInactive reports true the
                // result is dropped, so nothing is launched or toasted.
                if (isInactive()) {
                    return;
                }
                // Only code 200 counts as success, and data is then cast to AnchorRoomInfo. Any
                // other code shows the create-failure toast and keeps the form open so the user
                // can try again.
                if (code == 200) {
                    LivePersonInfoHelper.openLiveRoom(LivePlayCreateRoomActivity.this, FROM_CREATE_ROOM,
                            ((AnchorRoomInfo) data).getRoomInfo().getRoomkey());
                    // Finishing after the launch means pressing back in the live room does not
                    // return to the title form.
                    finish();
                } else {
                    CommonUtils.showToast(getString(R.string.live_create_room_failure));
                }
            }
        });
    }
}
