package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * Job 113: a new nickname is checked before it goes to the server: the counter follows the text, a name under
 * three characters or the unchanged one is refused and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingNicknameActivityTest {
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void shortOrUnchangedNicknameIsRefused() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        Intent intent = new Intent(app, SettingNicknameActivity.class).putExtra("nickname", "Tom");
        SettingNicknameActivity screen = Robolectric.buildActivity(SettingNicknameActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.name_et);
        TextView counter = screen.findViewById(R.id.name_length_tv);
        assertEquals("3/10", counter.getText().toString());

        name.setText("Jo");
        assertEquals("2/10", counter.getText().toString());
        screen.onCustomMenuClick(null); // the toolbar's save item
        assertEquals(app.getString(R.string.SettingNicknameActivity_res_id_4), toast());

        name.setText("Tom");
        screen.onCustomMenuClick(null);
        assertEquals("修改前后昵称相同", toast());
        assertFalse(screen.isFinishing());
    }
}
