/*
 * Stores and reads the current account's local channel in ServerChannelDao under the account id
 * plus "_local". When nothing is found there, it falls back to a per-account map kept in a file.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.common.util.storage.ObjectFileStore;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.io.File;
import java.util.HashMap;

public class LocalChannelStore {

    public void saveLocalChannel(TitleInfo localChannel) {
        // Logged-out users share the "default_accid" key.
        String accid = "default_accid";
        if (DeviceInfo.isLoggedIn()) {
            accid = DeviceInfo.getAccid();
        }
        ServerChannelDao.getInstance(
                CommonUtils.getContext()).saveChannel(accid + "_local", localChannel);
    }

    public TitleInfo getLocalChannel() {
        String accid = "default_accid";
        if (DeviceInfo.isLoggedIn()) {
            accid = DeviceInfo.getAccid();
        }
        TitleInfo localChannel = ServerChannelDao.getInstance(CommonUtils.getContext()).getTitleInfo(
                accid + "_local");
        // Only a null result from the DAO triggers the file fallback.
        if (localChannel == null) {
            localChannel = readDeletedLocalChannel();
        }
        return localChannel;
    }

    /**
     * Reads a HashMap stored as "save_delete_local_channel" under channeldata in the app's files
     * directory. The map key is "accid-" plus the account id, or plain "accid-" when logged out.
     * Login is checked through LoginHelper here, not DeviceInfo as in the other methods. Any
     * exception, including a stored object that is not a HashMap, yields null.
     */
    public TitleInfo readDeletedLocalChannel() {
        try {
            HashMap<String, TitleInfo> maps;
            String accid = "accid-";
            if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                accid = "accid-"
                        + LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
            }
            File filesDir = CommonUtils.getContext().getFilesDir();
            if (filesDir != null) {
                maps = (HashMap<String, TitleInfo>) ObjectFileStore.loadObject(filesDir.getAbsolutePath() + "/channeldata", "save_delete_local_channel");
                if (maps != null) {
                    TitleInfo localChannel = maps.get(accid);
                    return localChannel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
