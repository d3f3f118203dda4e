package com.beltezo.babybook.biz.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;

/** Job 159: the vaccine list asks a guest to log in first (the list is the server's); "取消" closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyVaccineActivityTest {
    @Test
    public void guestIsAskedToLogInAndCancelCloses() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        BabyVaccineActivity screen = Robolectric.buildActivity(BabyVaccineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        View content = prompt.getWindow().getDecorView();
        assertNotNull(find(content, "请先登录示例应用"));
        find(content, "取消").performClick();
        assertTrue(screen.isFinishing());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
