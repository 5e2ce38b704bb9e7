/*
 * Builds each editor screen from an intent carrying the starting text, clicks the title bar's
 * right button, and checks either that the screen stays open or the result it hands back. The
 * nickname test types one and then two characters to find the length limit; the sign tests read
 * the character counter against the limit of 40, once with a starting sign and once with a null
 * one.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.business.live.view.activity.LiveModifyNickNameActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveModifySignActivity;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Nickname and sign editors of the live profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveProfileEditorsTest {

    @Test
    public void nicknameIsReturnedOnlyWithTwoCharactersOrMore() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveModifyNickNameActivity.class)
                .putExtra(LiveModifyNickNameActivity.EXTRA_NICKNAME, "");
        // setup() runs create, start and resume, so the views exist before the edit text is looked
        // up.
        Activity activity = Robolectric.buildActivity(LiveModifyNickNameActivity.class, start).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.editText);

        // A one-character nickname is refused: the screen stays open.
        edit.setText("a");
        activity.findViewById(R.id.btn_titlebar_right).performClick();
        assertFalse(activity.isFinishing());

        // Two characters are accepted: RESULT_OK, with the typed text under the same
        // EXTRA_NICKNAME key the editor was started with.
        edit.setText("ab");
        activity.findViewById(R.id.btn_titlebar_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ab", shadowOf(activity).getResultIntent().getStringExtra(LiveModifyNickNameActivity.EXTRA_NICKNAME));
    }

    @Test
    public void signEditorCountsCharactersAndReturnsTheSign() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveModifySignActivity.class)
                .putExtra(LiveModifySignActivity.EXTRA_SIGN, "hello");
        Activity activity = Robolectric.buildActivity(LiveModifySignActivity.class, start).setup().get();
        // The counter shows the starting sign's length over 40: "hello" has 5 characters, so
        // "5/40".
        assertEquals("5/40", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());

        // Confirming without edits hands back the starting sign unchanged.
        activity.findViewById(R.id.btn_titlebar_right).performClick();
        assertEquals("hello", shadowOf(activity).getResultIntent().getStringExtra(LiveModifySignActivity.EXTRA_SIGN));
    }

    @Test
    public void signEditorOpensForAUserWithoutSign() {
        // the profile screen hands over a null introduce for a new anchor
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveModifySignActivity.class)
                .putExtra(LiveModifySignActivity.EXTRA_SIGN, (String) null);
        Activity activity = Robolectric.buildActivity(LiveModifySignActivity.class, start).setup().get();
        // A null sign counts as zero characters, giving "0/40" instead of failing while the screen
        // is created.
        assertEquals("0/40", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
    }
}
