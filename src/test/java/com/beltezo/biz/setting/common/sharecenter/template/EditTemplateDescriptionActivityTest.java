package com.beltezo.biz.setting.common.sharecenter.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/** A shared template's description: over 30 characters is refused, a valid one goes back to the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTemplateDescriptionActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void descriptionOverLimitIsRefused() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        // as ShareAccountTemplateActivity opens it, with the current description
        Intent intent = new Intent(app, EditTemplateDescriptionActivity.class).putExtra("describe_text", "My book");
        EditTemplateDescriptionActivity screen = pages.keep(Robolectric.buildActivity(EditTemplateDescriptionActivity.class, intent)).setup().get();
        EditText description = screen.findViewById(R.id.template_description_edt);
        TextView counter = screen.findViewById(R.id.text_num_tv);
        assertEquals("7", counter.getText().toString());

        description.setText("0123456789012345678901234567890"); // 31
        screen.onCustomMenuClick(null); // the toolbar's "done" item
        assertEquals("-1", counter.getText().toString());
        assertFalse(screen.isFinishing());

        description.setText("Family budget");
        screen.onCustomMenuClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Family budget", shadowOf(screen).getResultIntent().getStringExtra("describe_text"));
    }
}
