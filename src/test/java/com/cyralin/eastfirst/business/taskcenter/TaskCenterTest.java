/*
 * Exercises TaskCenterActivity for account 100011, which the @Before method signs in and the
 * @After method signs out. The first test finds task rows by item id through rowOf. It checks the
 * reading task, checks that reused row views show their own task's status, and signs in for the
 * day, watching the store's bonus rise by 10. It then clicks rows and checks what each one opens.
 * The other tests check the red packet texts after a return from IntegralActivity, and the guide
 * and lucky bag dialogs shown on opening. waitFor advances the main looper's clock as well as
 * sleeping, because the page reloads its tasks after a delay.
 */
package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.taskcenter.view.widget.popup.TaskCenterGuideDialog;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.LucklybagTipDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.view.activity.TaskGuideActivity;
import com.google.gson.JsonObject;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubs.server.Store;

/**
 * The task centre lists the stand-in's tasks with the account's progress, signs the account in
 * for the day, and opens what its task rows open (a task page, the invite screen, the share panel).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void logIn() {
        // Each test starts the servers and signs in account 100011 before the page is built.
        store = StandInServers.start();
        LoginInfo login = new LoginInfo();
        login.setAccid("100011");
        AccountInfo info = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, login.getPlatform());
        info.putLoginInfo(login);
        LoginHelper.getInstance(context).saveLogin(context, info, 0);
    }

    @After
    public void logOut() {
        // Saves a signed-out account and drains the main looper, so no test leaves the user signed
        // in.
        LoginHelper.getInstance(context).saveLogin(context, new AccountInfo(null, false, 0), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTasksSignsInAndOpensATask() throws Exception {
        JsonObject account = store.find("accounts", "accid", "100011");
        int bonus = account.get("bonus").getAsInt();
        TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        ListView list = page.findViewById(R.id.lv_task);
        // Waits until the adapter exists and has a non-null item whose id is 2, the reading task.
        waitFor(() -> list.getAdapter() != null && rowOf(list, 2) >= 0
                && list.getAdapter().getItem(rowOf(list, 2)) != null);
        TaskListBean.DataBean.EachInfoBean read = (TaskListBean.DataBean.EachInfoBean) list.getAdapter().getItem(rowOf(list, 2));
        assertEquals("阅读文章", read.getName());
        assertEquals("10", read.getMax_times());

        // a row scrolled out and reused for another task shows that task's status and text
        View reused = list.getAdapter().getView(rowOf(list, 5), list.getAdapter().getView(rowOf(list, 11), null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_finish).getVisibility());
        // The same check for task 6, drawn into a view first built for task 2.
        reused = list.getAdapter().getView(rowOf(list, 6), list.getAdapter().getView(rowOf(list, 2), null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_finish).getVisibility());

        // Tapping rl_tab signs the account in for the day. The test waits until the store's bonus
        // rises and then requires a rise of exactly 10.
        page.findViewById(R.id.rl_tab).performClick();
        waitFor(() -> account.get("bonus").getAsInt() > bonus);
        assertEquals(bonus + 10, account.get("bonus").getAsInt());

        click(list, 2);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskGuideActivity.class.getName(), opened.getComponent().getClassName());
        // Compared by identity: the intent must carry the very bean the adapter returned for the
        // row.
        assertTrue(opened.getSerializableExtra("eachinfo") == read);

        // the bind-phone row opens its task page (the account has its number), the invite row the
        // invite screen and its task page, the invite-link row the share panel
        click(list, 5);
        Intent bind = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskGuideActivity.class.getName(), bind.getComponent().getClassName());
        TaskListBean.DataBean.EachInfoBean info = (TaskListBean.DataBean.EachInfoBean) bind.getSerializableExtra("eachinfo");
        assertEquals("绑定手机号", info.getName());
        assertEquals("1", info.getFinish_nums());
        // The invite row starts two screens, the task page first and then the invite screen, and
        // they are read back in that order.
        click(list, 9);
        assertEquals(TaskGuideActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The invite-link row opens no activity. The test looks for any shown, still-visible
        // dialog that contains the share grid.
        click(list, 6);
        boolean panel = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            panel |= d.isShowing() && d.findViewById(R.id.gv_share_platforms) != null;
        }
        assertTrue(panel);
    }

    /**
     * The reader opens the red packet from the page and comes back: its texts keep the colour of
     * a signed-in reader's page, not the grey of a signed-out one.
     */
    @Test
    public void theRedPacketTextsStayPlainAfterTheRedPacketPage() throws Exception {
        TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        TextView label = page.findViewById(R.id.tv_hongbao_get_label);
        // The label must have no colour span before the red packet page is opened.
        assertFalse(grey(label));

        page.findViewById(R.id.rl_hongbao).performClick();
        // The red packet row starts IntegralActivity for a result. receiveResult then delivers
        // RESULT_OK with no data to the page, as a return from that screen.
        ShadowActivity.IntentForResult packet = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(IntegralActivity.class.getName(), packet.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(packet.intent, android.app.Activity.RESULT_OK, null);

        assertFalse(grey(label));
        assertFalse(grey((TextView) page.findViewById(R.id.tv_hongbao_get)));
    }

    /**
     * Any ForegroundColorSpan counts as grey. Plain text, or Spanned text with no such span,
     * counts as not grey.
     */
    private static boolean grey(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
    }

    /**
     * Finds the row by task id and clicks it with a freshly built row view, passing the task id as
     * the click's id.
     */
    private static void click(ListView list, long id) {
        int row = rowOf(list, id);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, id);
    }

    /**
     * On opening, the page shows the stand-in's guide popup once its picture has loaded (a tap on
     * it opens the invite screen) and the week's lucky bag prompt, which goes when the page does.
     */
    @Test
    public void showsTheGuidePopAndTheLuckyBagPrompt() throws Exception {
        // The controller is kept so the test can later take the page through pause, stop and
        // destroy.
        ActivityController<TaskCenterActivity> controller =
                Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup();
        TaskCenterActivity page = controller.get();
        // The guide dialog appears only after its picture loads, so the test waits until both
        // dialogs are showing.
        waitFor(() -> shown(TaskCenterGuideDialog.class) != null && shown(LucklybagTipDialog.class) != null);
        Dialog guide = shown(TaskCenterGuideDialog.class);
        Dialog luckyBag = shown(LucklybagTipDialog.class);
        assertTrue(guide != null && luckyBag != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_lucklycontent).getVisibility());

        // Tapping the guide's icon must start the invite screen and dismiss the guide.
        guide.findViewById(R.id.image_pop_icon).performClick();
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!guide.isShowing());

        // Destroying the page must also dismiss the lucky bag prompt.
        controller.pause().stop().destroy();
        assertTrue(!luckyBag.isShowing());
    }

    /**
     * Returns the first shown dialog of the given type that is still showing, or null if there is
     * none.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Linear search by item id. It returns the first position whose getItemId equals id, or -1 if
     * there is none.
     */
    private static int rowOf(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each pass sleeps 25 ms of real time and then advances the main looper by 100 ms. After 200
     * passes, about 20 s of looper time, it returns quietly; the caller's asserts report a
     * failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // the page reloads its tasks a second after it opens
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
