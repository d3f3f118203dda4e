package com.beltezo.vendor.router.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: the router's path service sends the old login path to the registered login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathReplaceServiceImplTest {

    @Test
    public void oldLoginPathIsRewrittenAndMalformedPathGoesToTheErrorPage() {
        PathReplaceService service = new PathReplaceServiceImpl();
        service.init(ApplicationProvider.getApplicationContext());
        assertEquals("/user/login_new", service.forString("/user/login"));
        assertEquals("/sdk/error_holder", service.forString("nopath"));
    }
}
