package com.beltezo.account.biz.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.beltezo.account.R;
import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 114: binding an e-mail (the account list's "邮箱" row, no mode given). "Bind" is enabled only for a valid
 * address; without a network the bind is refused with the network toast and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditEmailBindingActivityTest {
    @Test
    public void validAddressEnablesBindOfflineRefused() throws Exception {
        Application app = JobStart.app();
        EditEmailBindingActivity screen = Robolectric.buildActivity(EditEmailBindingActivity.class,
                new Intent(app, EditEmailBindingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.binding_email_container).getVisibility());
        EditText address = screen.findViewById(R.id.binding_email_et);
        Button bind = screen.findViewById(R.id.binding_email_btn);

        address.setText("bob@example");
        assertFalse(bind.isEnabled());
        address.setText(" bob@example.com ");
        assertTrue(bind.isEnabled());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bind.performClick();
        assertEquals(app.getString(com.zenlanix.lib.base.R.string.msg_network_unavailable), JobStart.toast());
        assertFalse(screen.isFinishing());
    }
}
