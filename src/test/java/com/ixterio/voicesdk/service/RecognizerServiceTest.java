package com.ixterio.voicesdk.service;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Service;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The voice service is started sticky; after its process is killed the system restarts it with no intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizerServiceTest {

    @Test
    public void aStickyRestartWithoutAnIntentLeavesTheServiceIdle() {
        ServiceController<RecognizerService> controller = Robolectric.buildService(RecognizerService.class).create();
        RecognizerService service = controller.get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1); // what the system delivers on a sticky restart
        assertFalse(service.recognizer.isListening());
        controller.destroy();
    }
}
