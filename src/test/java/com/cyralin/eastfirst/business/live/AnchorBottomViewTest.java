/*
 * Builds AnchorBottomView directly, clicks its camera, share and flash controls, and records the
 * action code each click hands to the OnViewClickListener, so the test pins down which code each
 * control sends.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyralin.eastfirst.business.live.view.liveplayer.AnchorBottomView;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Broadcaster's bottom bar: each control reports its own action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnchorBottomViewTest {

    @Test
    public void controlsReportTheirActions() {
        AnchorBottomView bar = new AnchorBottomView(RuntimeEnvironment.getApplication());
        final List<Integer> actions = new ArrayList<>();
        bar.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, int action) {
                actions.add(action);
            }
        });

        bar.findViewById(R.id.iv_camera).performClick();
        bar.findViewById(R.id.iv_share).performClick();
        bar.findViewById(R.id.iv_flash).performClick();
        // The flash control is clicked twice on purpose: its second click sends a different code
        // from its first.
        bar.findViewById(R.id.iv_flash).performClick();

        // Camera gives 3, share gives 1, and flash gives 4 on its first click and 5 on its second.
        assertEquals("[3, 1, 4, 5]", actions.toString());
    }
}
