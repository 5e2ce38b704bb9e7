/*
 * Checks LoadingDialogHelper's nesting rule, under which each show needs a matching hide before
 * the dialog closes, and checks the default and given message texts. Text is read straight from
 * the dialog's view tree.
 */
package aym.view.adddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading dialog with its nested show/hide counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogHelperTest {

    /**
     * Depends on the dialog layout: a LinearLayout as the content's first child, with the message
     * TextView as its second child.
     */
    private static String shownText(Dialog dialog) {
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    @Test
    public void onlyTheOuterHideClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogHelper helper = LoadingDialogHelper.create(activity);

        // Two shows with no hide between them raise the count to 2.
        helper.show();
        helper.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载数据…", shownText(dialog));

        // The first hide only lowers the count to 1, so the dialog stays up.
        helper.hide();
        assertTrue(dialog.isShowing());
        helper.hide();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGivenMessageIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogHelper helper = LoadingDialogHelper.create(activity, "正在上传");

        helper.show();

        assertEquals("正在上传", shownText(ShadowDialog.getLatestDialog()));
    }
}
