package com.beltezo.cloud.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.ui.invite.model.InviteWay;
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Inviting a bookkeeper loads the book's managers, the book and its default role from the cloud; "copy
 * link" then asks the cloud for a seven-day link that makes the invitee the default role, and copies the invite
 * text with the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudInviteMemberActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    /** Answers the invite page's requests from the cloud and records each as "path body". */
    private static List<String> inviteServers() {
        List<String> sent = new CopyOnWriteArrayList<>(); // the server adds from its own thread
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            Buffer body = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(body);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(path + " " + body.readUtf8());
            return path.endsWith("invitation/book-users/admin") ? "{\"pending_user_data_list\":[],\"accepted_list\":[],\"deleted_list\":[],\"role_num\":1}"
                    : path.endsWith("v4/book/info") ? "{\"id\":\"cb-invite-0000000001\",\"name\":\"Team\"}"
                    : path.endsWith("roles/default-role") ? "{\"id\":\"r1\",\"role_name\":\"Clerk\",\"role_desc\":\"\",\"price\":0}"
                    : path.endsWith("invitation/roles") ? "{\"invite_code\":\"RC1\",\"role_invite_code_list\":[]}"
                    : path.endsWith("v5/account-book/invitation") ? "{\"invite_code\":\"IV1\",\"url\":\"https://join.example/i?c=IV1\",\"title\":\"t\",\"content\":\"c\"}"
                    : path.endsWith("applet-jump-code") ? "{\"code\":\"j1\"}" : null;
        });
        return sent;
    }

    @Test
    public void copyLinkCopiesTheInvite() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = inviteServers();
        try {
            JobStart.cloudBook("cb-invite-0000000001", "Team");
            // not setup(): the page is a Compose one, and idling its frames to the end never returns
            CloudInviteMemberActivity page = pages.keep(Robolectric.buildActivity(CloudInviteMemberActivity.class)).create().start().get();
            InviteMemberVM vm = new ViewModelProvider(page).get(InviteMemberVM.class);
            assertTrue(JobStart.await(() -> vm.getInviteStateView().getValue() != InviteMemberVM.InviteState.Idle.INSTANCE));
            vm.onShareClick(InviteMemberVM.ShareWay.COPY_LINK, false);
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(JobStart.await(clip::hasPrimaryClip));
            assertEquals("【神象云账本】我邀请您加入【Team】成为 Clerk\nhttps://join.example/i?c=IV1", clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(sent.contains("/cab-user-ws/v5/account-book/invitation {\"book\":{\"id\":\"cb-invite-0000000001\"},\"invitation_type\":\"CopyLink\","
                    + "\"link_audit_type\":\"NoReviewDesignatedRole\",\"timeout_type\":\"SevenDays\",\"role_id\":\"r1\",\"link_code\":\"\"}"));
        } finally {
            JobStart.realServers();
        }
    }

    @Test
    public void backingOutOfTheCodePickerKeepsTheRole() throws Exception {
        JobStart.withRouter();
        List<String> sent = inviteServers();
        try {
            JobStart.cloudBook("cb-invite-0000000001", "Team");
            CloudInviteMemberActivity page = pages.keep(Robolectric.buildActivity(CloudInviteMemberActivity.class)).create().start().get();
            InviteMemberVM vm = new ViewModelProvider(page).get(InviteMemberVM.class);
            assertTrue(JobStart.await(() -> vm.getInviteStateView().getValue() != InviteMemberVM.InviteState.Idle.INSTANCE));
            vm.onClickInviteWay(InviteWay.BY_CODE); // opens the code picker
            assertTrue(JobStart.await(() -> vm.getInviteStateView().getValue() instanceof InviteMemberVM.InviteState.SelectByRoleCode));
            vm.onBack(); // leaves it without confirming
            vm.onShareClick(InviteMemberVM.ShareWay.COPY_LINK, false);
            assertTrue(JobStart.await(() -> sent.stream().anyMatch(s -> s.startsWith("/cab-user-ws/v5/account-book/invitation {"))));
            assertTrue(sent.contains("/cab-user-ws/v5/account-book/invitation {\"book\":{\"id\":\"cb-invite-0000000001\"},\"invitation_type\":\"CopyLink\","
                    + "\"link_audit_type\":\"NoReviewDesignatedRole\",\"timeout_type\":\"SevenDays\",\"role_id\":\"r1\",\"link_code\":\"\"}"));
        } finally {
            JobStart.realServers();
        }
    }
}
