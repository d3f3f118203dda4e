package com.beltezo.biz.main.accountbook.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sun.misc.Unsafe;
import unnamed.AppPreferences;
import unnamed.GuestAccountStore;

/**
 * A guest (no account signed in) opens the theme list; the theme server is asked with the guest's token,
 * as the guest login stored it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeListGuestTokenTest {
    @Rule
    public final OpenPages pages = new OpenPages();

    @After
    public void cleanUp() {
        JobStart.realServers();
        GuestAccountStore.clearGuest();
    }

    /**
     * The guest store opens its file once per process; each test is a new start, so it is pointed at this
     * start's file (as JobStart does for AppContextHolder3).
     */
    private static void guestFileOf(Application app) throws ReflectiveOperationException {
        SharedPreferences file = app.getSharedPreferences("guest_account_preference", Context.MODE_PRIVATE);
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Object[][] fields = {{GuestAccountStore.class, "preferences", file}, {GuestAccountStore.class, "editor", file.edit()}};
        for (Object[] f : fields) {
            Field held = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            unsafe.putObject(unsafe.staticFieldBase(held), unsafe.staticFieldOffset(held), f[2]);
        }
    }

    @Test
    public void themesAskedWithTheGuestToken() throws Exception {
        Application app = JobStart.withRouter();
        guestFileOf(app);
        AppPreferences.setCurrentAccount("");
        JobStart.openBook("theme_guest_book");
        GuestAccountStore.setGuestAccessToken("guest-tok");
        GuestAccountStore.setGuestAccessTokenType("Bearer");
        List<String> auth = Collections.synchronizedList(new ArrayList<>());
        JobStart.servers(request -> {
            if (request.url().encodedPath().endsWith("v1/themes")) {
                auth.add(String.valueOf(request.header("Authorization")));
                return "[]";
            }
            return null;
        });
        pages.keep(Robolectric.buildActivity(ThemeSelectActivityV12.class, new Intent(app, ThemeSelectActivityV12.class)))
                .setup();
        assertTrue(JobStart.await(() -> !auth.isEmpty()));
        assertEquals("Bearer guest-tok", auth.get(0));
    }
}
