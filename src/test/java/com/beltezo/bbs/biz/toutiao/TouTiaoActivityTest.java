package com.beltezo.bbs.biz.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.toutiao.fragment.TouTiaoIndexFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 136: the headlines page. No cached channels and the headline server unreachable: the "no network" page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouTiaoActivityTest {
    @Test
    public void headlinesOfflineShowNoNetwork() throws Exception {
        Application app = JobStart.withRouter();
        TouTiaoActivity page = Robolectric.buildActivity(TouTiaoActivity.class).setup().visible().get();
        TouTiaoIndexFragment index = (TouTiaoIndexFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (int i = 0; i < 50 && index.noNetworkStub == null; i++) {
            Thread.sleep(100); // the channel request fails on an io thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(index.channelVo.userChannels == null || index.channelVo.userChannels.isEmpty());
        assertEquals(View.VISIBLE, index.getView().findViewById(com.zenlanix.lib.base.R.id.no_network_ly).getVisibility());
        assertEquals(View.GONE, index.loadingLayout.getVisibility());
    }
}
