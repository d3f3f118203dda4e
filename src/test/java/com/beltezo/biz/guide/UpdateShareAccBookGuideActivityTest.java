package com.beltezo.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.model.AccountBookVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * Job 67: the shared-book update reminder hands the caller the user's choice with the book it was opened for;
 * "ignore" is a choice too (RESULT_OK), only the back key cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateShareAccBookGuideActivityTest {
    private UpdateShareAccBookGuideActivity open(Application app, AccountBookVo book) {
        Intent intent = new Intent(app, UpdateShareAccBookGuideActivity.class);
        if (book != null) {
            intent.putExtra("account_book_vo", book);
        }
        return Robolectric.buildActivity(UpdateShareAccBookGuideActivity.class, intent).setup().get();
    }

    @Test
    public void choicesComeBackWithTheBookBackCancels() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookName("Family");

        UpdateShareAccBookGuideActivity guide = open(app, book);
        guide.findViewById(R.id.update_accbook_tv).performClick();
        ShadowActivity shadow = shadowOf(guide);
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("update_accbook", shadow.getResultIntent().getStringExtra("choice"));
        AccountBookVo back = shadow.getResultIntent().getParcelableExtra("account_book_vo");
        assertEquals("Family", back.getAccountBookName());

        guide = open(app, null); // opened without a book: the choice comes back alone
        guide.findViewById(R.id.ignore_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals("ignore", shadowOf(guide).getResultIntent().getStringExtra("choice"));
        assertTrue(!shadowOf(guide).getResultIntent().hasExtra("account_book_vo"));

        guide = open(app, book);
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        assertNull(shadowOf(guide).getResultIntent());
        assertTrue(guide.isFinishing());
    }
}
