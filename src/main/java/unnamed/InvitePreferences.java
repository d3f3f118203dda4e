package unnamed;

import android.content.Context;

/**
 * Per-account invitation flags of the share center: whether the account has an invitation it has
 * not seen yet (ShareCenterFragment then offers the member list's action items for it).
 */
public final class InvitePreferences {
    private static final String FILE = "invite_preferences";

    private InvitePreferences() {
    }

    public static boolean hasNewInvitation(String account) {
        return AppContextHolder.application.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getBoolean("new_invitation_" + account, false);
    }
}
