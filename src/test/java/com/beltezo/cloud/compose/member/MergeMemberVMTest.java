package com.beltezo.cloud.compose.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import com.beltezo.application.JobStart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The merge-members page (CloudMergeMemberActivity) merges the picked source member into the picked target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeMemberVMTest {

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void failedMergeEndsAndIsShownAsFailure() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/account-book/members")) {
                return "{\"data\":[{\"id\":\"m1\",\"name\":\"Dad\",\"bookkeeper\":{\"id\":\"k1\",\"nickname\":\"dad\"}},"
                        + "{\"id\":\"m2\",\"name\":\"Mom\"}]}";
            }
            if (path.endsWith("/members/merge")) return "{\"merged_member_id\":\"m2\"}";
            if (path.endsWith("/members/merge/m2/status")) return "{\"status\":2}"; // the server failed the merge
            return "{}";
        });
        JobStart.cloudBook("cb-merge-member-book-01", "Home");
        ViewModelStore page = new ViewModelStore(); // the merge page's models
        try {
            MergeMemberVM vm = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(MergeMemberVM.class);
            vm.loadMemberInfo();
            assertTrue(JobStart.await(() -> vm.getSourceMembers().getValue().size() == 1));
            vm.selectMember("key_target_id", "m1", false); // as MemberSection's tap
            vm.selectMember("key_source_id", "m2", false); // as MergeMemberSourceItem's tap
            vm.merge();
            assertTrue(JobStart.await(() -> Boolean.FALSE.equals(vm.getMergeRunning().getValue())));
            assertEquals("合并失败", vm.getErrorLiveData().getValue());
        } finally {
            page.clear();
        }
    }
}
