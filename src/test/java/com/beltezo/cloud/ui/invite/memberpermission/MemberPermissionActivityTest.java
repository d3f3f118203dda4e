package com.beltezo.cloud.ui.invite.memberpermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cloud-book member's permissions: "bookkeeping types" opens the chooser, which lists under its header
 * the eight transaction types a member can be allowed to see and use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberPermissionActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void bookkeepingTypesListsTheEightTypes() {
        Application app = JobStart.app();
        MemberPermissionActivity member = pages.keep(Robolectric.buildActivity(MemberPermissionActivity.class)).setup().get();
        member.findViewById(R.id.book_keeper_type_rl).performClick();
        Intent next = shadowOf(member).getNextStartedActivity();
        assertEquals(ChooseBasicDataPermissionActivity.class.getName(), next.getComponent().getClassName());

        ChooseBasicDataPermissionActivity chooser = pages.keep(Robolectric.buildActivity(ChooseBasicDataPermissionActivity.class, next)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = chooser.findViewById(R.id.choose_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            TextView name = list.getChildAt(i).findViewById(R.id.name_tv);
            rows.add((title != null ? title : name).getText().toString());
        }
        assertEquals(Arrays.asList("可以查看和使用的记账类型", "支出", "收入", "转账", "余额", "退款", "借贷", "代付", "报销"), rows);
    }
}
