package com.ixterio.compose.components;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The operation bar shows its title and sub-title and runs the caller's action on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuiOperationBarTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @Test
    public void showsTextsAndRunsClick() throws Exception {
        ComponentActivity page = pages.keep(Robolectric.buildActivity(ComponentActivity.class)).setup().get();
        ComposeView view = new ComposeView(page);
        page.setContentView(view);
        AtomicBoolean clicked = new AtomicBoolean();
        new SuiOperationBar(view).show("本月预算已超支", "去调整", true, () -> kotlin.Unit.INSTANCE,
                () -> { clicked.set(true); return kotlin.Unit.INSTANCE; });
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(view)).contains("去调整")));
        assertTrue(ComposeTexts.of(view).contains("本月预算已超支"));
        assertTrue(ComposeTexts.click(view, "本月预算已超支"));
        assertTrue(clicked.get());
    }
}
