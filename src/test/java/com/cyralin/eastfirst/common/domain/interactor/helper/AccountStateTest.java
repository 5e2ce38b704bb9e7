/*
 * Builds an AccountInfo the way the login helpers do, saves it through LoginHelper, and checks
 * that refresh() reads it back. A LocalChannelStore alongside shows that channel data is kept
 * under the signed-in account. The order matters: "guest" is saved before the login and "mine"
 * after it, so the final read proves the store switched keys.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.newschannel.sync.LocalChannelStore;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account: stored as the login helpers store it, kept across a restart, and the
 * key of the per-account data (the user's local channel).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static TitleInfo channel(String name) {
        TitleInfo info = new TitleInfo();
        info.setName(name);
        return info;
    }

    @Test
    public void loginIsKeptAcrossRestartAndKeysTheLocalChannel() {
        LoginHelper helper = LoginHelper.getInstance(context);
        LocalChannelStore store = new LocalChannelStore();
        // The test assumes no login is stored yet, so the "guest" channel below is saved under the
        // logged-out key.
        assertFalse(helper.isLogin());
        store.saveLocalChannel(channel("guest"));

        // As UserLoginHelper stores a phone login.
        Map<Integer, LoginInfo> infos = new HashMap<>();
        // The map key, the platform and the id later passed to removeLoginInfo are all 1, so the
        // removal at the end targets this entry.
        LoginInfo login = new LoginInfo("13800000000", "", "nick", "", 1, false);
        login.setAccid("1001");
        login.setPlatform(1);
        infos.put(1, login);
        AccountInfo account = new AccountInfo(infos, true, 1);
        account.setAccid("1001");
        account.setOnLine(true);
        helper.saveLogin(context, account, 0);

        // Once signed in, the guest channel should not be visible. getLocalChannel may return null
        // for the new account, so the null case is compared as a null name.
        assertNotEquals("guest", store.getLocalChannel() == null ? null : store.getLocalChannel().getName());
        store.saveLocalChannel(channel("mine"));

        // refresh() rereads what saveLogin stored, standing in for a restart.
        helper.refresh();
        assertTrue(helper.isLogin());
        assertEquals("1001", helper.getAccid());
        assertEquals("nick", helper.getLoginInfo(context).getNickname());
        assertEquals("mine", store.getLocalChannel().getName());

        // Removing entry 1 and refreshing should leave no login info to return.
        helper.removeLoginInfo(context, 1);
        helper.refresh();
        assertEquals(null, helper.getLoginInfo(context));
    }
}
