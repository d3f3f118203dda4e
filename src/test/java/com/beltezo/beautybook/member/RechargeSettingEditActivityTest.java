package com.beltezo.beautybook.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 170: a new member-recharge rule (pay X, get Y free). Both amounts must be above zero, the recharge amount is
 * asked for first; a complete rule goes to the shop server, and when that fails the screen stays with the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeSettingEditActivityTest {
    @Test
    public void bothAmountsAreRequiredServerFailureKeepsTheRule() throws Exception {
        Application app = JobStart.withRouter();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeSettingEditActivity.Launcher.launch(host, null); // the list's "add" button
        RechargeSettingEditActivity screen = Robolectric.buildActivity(RechargeSettingEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.deleteTv).getVisibility());
        View save = screen.toolbar.actionMenuView.getMenu().getItem(0).getActionView(); // the toolbar's "save"
        LabelCell condition = screen.findViewById(R.id.conditionCell);
        LabelCell gift = screen.findViewById(R.id.giftCell);

        save.performClick();
        assertEquals("请输入充值金额", JobStart.toast());
        condition.setMainText("500");
        save.performClick();
        assertEquals("请输入赠送金额", JobStart.toast());

        gift.setMainText("50");
        save.performClick();
        assertEquals("保存失败", JobStart.awaitToast("保存失败")); // no shop server here
        assertFalse(screen.isFinishing());
        assertEquals("500", condition.getMainText());
    }
}
