/*
 * Handles account book sharing: creating invite codes and emailing them, joining books by code,
 * removing members, and turning server group data into MemberListResult lists of members and
 * applicants. loadInviteInfoWithMembers fetches the group, patches member nicknames from a second
 * service and builds the result. refreshParticipantNumbers runs it for every shared server book,
 * stores changed raw JSON in ShareInfoStore and posts a change event. parseMembers later reads
 * that stored JSON back. Every method that takes an AccountBookVo, except parseMembers, first
 * passes it through requireAccountBookId.
 */
package com.beltezo.book.bookinvite;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.beltezo.api.AppApi;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.book.R;
import com.beltezo.book.api.MemberBean;
import com.beltezo.book.api.MemberListBean;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookInviteApi;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.AclMember;
import unnamed.AdSlotInfo;
import unnamed.BaseApplication;
import unnamed.BookMemberApi;
import unnamed.EventBus;
import unnamed.GroupInfo;
import unnamed.InvitationCodeInfo;
import unnamed.BookMemberInfo;
import unnamed.LogHelper;
import unnamed.MemberInfo;
import unnamed.MemberListResult;
import unnamed.NetworkUtils2;
import unnamed.ParamMap;
import unnamed.RxCacheManager;
import unnamed.ShareInfoStore;

public class MainAccountBookManager {
    /**
     * The single shared instance, also returned by getInstance; the class holds no per-instance
     * state.
     */
    public static final MainAccountBookManager instance = new MainAccountBookManager();

    /**
     * 解析ACLMember集合(不含当前账号)
     */
    public static Map<String, AclMember> parseMembers(AccountBookVo accountBookVo) {
        // Reads the member JSON that refreshParticipantNumbers stores for each book. With nothing
        // stored, the result is null rather than an empty map.
        String members = ShareInfoStore.forBook(accountBookVo).getShareMembers();
        if (TextUtils.isEmpty(members)) {
            return null;
        }
        String currentAccount = AccountManager.getAccountName();
        Map<String, AclMember> aclMembers = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(members);
            JSONArray jsonArray = jsonObject.getJSONArray("members");
            int size = jsonArray.length();
            // Entries with a null account, and the signed-in account itself, are skipped. A
            // repeated account keeps its last entry. If parsing fails partway, the members read so
            // far are still returned.
            for (int i = 0; i < size; i++) {
                JSONObject tempJson = jsonArray.getJSONObject(i);
                if (tempJson.isNull("account")){
                    continue;
                }
                String aclEmail = tempJson.getString("account");
                if (aclEmail.equals(currentAccount)) {
                    continue;
                }
                AclMember aclMember = new AclMember();
                aclMember.setAccount(aclEmail);
                // nickname and avatar_url are optional and become empty strings when absent.
                aclMember.setNickname(tempJson.optString("nickname"));
                aclMember.setAvatarUrl(tempJson.optString("avatar_url"));
                aclMembers.put(aclMember.getAccount(), aclMember);
            }
        } catch (JSONException e) {
            LogHelper.error("", "book", "MainAccountBookManager", e);
        }
        return aclMembers;
    }

    public static MainAccountBookManager getInstance() {
        return instance;
    }

    /**
     * Copies quotas and people from a server GroupInfo. The Gson serialization of the whole
     * GroupInfo becomes the raw JSON that refreshParticipantNumbers compares and stores.
     */
    public final MemberListResult buildInviteInfo(GroupInfo info) {
        MemberListResult inviteInfo = new MemberListResult();
        inviteInfo.setRawJson(new Gson().toJson(info));
        inviteInfo.setInvitationQuota(info.getAvailableParticipantQuota());
        inviteInfo.setUsedInvitation(info.getUsedParticipantQuota());
        inviteInfo.setShareQuota(info.getAvailableQuota());
        inviteInfo.setUsedShare(info.getUsedQuota());
        // When hasMembers is false the list stays empty, so setMembers never receives null; the
        // applicant list below works the same way.
        ArrayList<BookMemberInfo> memberList = new ArrayList<>();
        if (info.hasMembers()) {
            List<GroupInfo.Member2> list = info.getMembers();
            for (GroupInfo.Member2 m : list) {
                BookMemberInfo item = new BookMemberInfo();
                item.setUserId(m.getUserId());
                item.setNickname(m.getNickname());
                item.setAccount(m.getAccount());
                String role = m.getRole();
                // Both the "memeber" spelling and "participant" count as a participant (type 1).
                // Any other role, including null, becomes type 0.
                if ("memeber".equals(role) || "participant".equals(role)) {
                    item.setType(1);
                } else {
                    item.setType(0);
                }
                item.setAvatarUrl(m.getAvatarUrl());
                memberList.add(item);
            }
        }
        inviteInfo.setMembers(memberList);

        ArrayList<BookMemberInfo> applyList = new ArrayList<>();
        if (info.hasApplicants()) {
            List<GroupInfo.Applicant> apply = info.getApplicants();
            for (GroupInfo.Applicant a : apply) {
                BookMemberInfo item = new BookMemberInfo();
                item.setNickname(a.getNickname());
                item.setAccount(a.getAccount());
                item.setInviteCode(a.getAdmittedCode());
                item.setAvatarUrl(a.getAvatarUrl());
                // Applicants always get type 3, which separates them from members within the
                // shared BookMemberInfo type.
                item.setType(3);
                applyList.add(item);
            }
        }
        inviteInfo.setApplicants(applyList);

        return inviteInfo;
    }


    /**
     * Deserializes into GroupInfo with Gson and reuses buildInviteInfo, so both response shapes
     * produce the same result type.
     */
    public final MemberListResult parseInviteInfo(String json) {
        GroupInfo info = new Gson().fromJson(json, GroupInfo.class);
        return buildInviteInfo(info);
    }

    /**
     * Creates the invite service for this call and returns the server's new code for the group.
     */
    public InvitationCodeInfo createInviteCode2(long groupId) throws Exception {
        AccountBookInviteApi api = Networker.createService(URLConfig.apiUrl, AccountBookInviteApi.class);

        return api.createInviteCode(groupId).execute();
    }

    /**
     * A null book or a negative sync id throws with a localized message. Id 0 passes, so callers
     * that need a real server book check for 0 themselves.
     */
    public final long requireAccountBookId(AccountBookVo vo) throws AccountBookException {
        if (vo == null) {
            throw new AccountBookException(BaseApplication.application.getString(R.string.MainAccountBookManager_res_id_22));
        } else {
            long id = vo.getSyncAccountBookID();
            if (id < 0L) {
                throw new AccountBookException(BaseApplication.application.getString(R.string.MainAccountBookManager_res_id_23));
            } else {
                return id;
            }
        }
    }

    /**
     * Maps the joined book onto AdSlotInfo: id to slotId, name to format, owner to extra, template
     * to slotName and cover to subtitle, with slotType "share" and visible false. Without a joined
     * book the object comes back with only its defaults.
     */
    public final AdSlotInfo buildJoinResult(MemberInfo memberInfo) {
        AdSlotInfo info = new AdSlotInfo();
        MemberInfo.AccountBook book = memberInfo.getJoinedBook();

        if (book != null) {
            info.setSlotId(book.getId());
            info.setFormat(book.getName());
            info.setSlotType("share");
            info.setVisible(false);
            info.setExtra(book.getOwner());
            info.setSlotName(book.getTemplate());
            info.setSubtitle(book.getCover());
        }

        return info;
    }

    public GroupInfo fetchInviteInfo(long id) throws Exception {
        AccountBookInviteApi api = Networker.createService(URLConfig.apiUrl, AccountBookInviteApi.class);

        return api.getInviteInfo(id).execute();
    }

    /**
     * Returns the raw response body text without parsing it.
     */
    public String fetchBookMasterInfo(String masterAccount) throws Exception {
        AppApi api = AppApi.Companion.create();
        ResponseBody responseBody = api.getBookMasterInfo(masterAccount).b0();

        return responseBody.string();
    }

    /**
     * Accepts two shapes. A top-level InvitationQuota key selects the capitalized-key format
     * parsed here, and anything else goes to the Gson path. In this format every key is required,
     * so a missing one throws JSONException.
     */
    public MemberListResult parseInviteInfoResponse(String wrapper) throws JSONException {
        JSONObject object = new JSONObject(wrapper);
        if (object.has("InvitationQuota")) {
            MemberListResult info = new MemberListResult();
            info.setRawJson(wrapper);
            info.setInvitationQuota(object.getInt("InvitationQuota"));
            info.setUsedInvitation(object.getInt("UsedInvitation"));
            info.setShareQuota(object.getInt("ShareQuota"));
            info.setUsedShare(object.getInt("UsedShare"));
            ArrayList<BookMemberInfo> onlineUserList = new ArrayList<>();
            JSONArray memberJA = object.getJSONArray("members");
            int size = memberJA.length();

            for (int i = 0; i < size; i++) {
                JSONObject member = memberJA.getJSONObject(i);
                BookMemberInfo item = new BookMemberInfo();
                item.setNickname(member.getString("NickName"));
                item.setAccount(member.getString("Account"));

                // Unlike buildInviteInfo, only "memeber" maps to type 1 here, so "participant"
                // becomes 0.
                if ("memeber".equals(member.getString("Role"))) {
                    item.setType(1);
                } else {
                    item.setType(0);
                }


                item.setAvatarUrl(member.getString("AvatarURL"));
                onlineUserList.add(item);
            }

            info.setMembers(onlineUserList);
            ArrayList<BookMemberInfo> offlineUserList = new ArrayList<>();
            JSONArray applyJA = object.getJSONArray("apply");
            size = applyJA.length();

            for (int i = 0; i < size; i++) {
                JSONObject applyer = applyJA.getJSONObject(i);
                BookMemberInfo item = new BookMemberInfo();
                item.setNickname(applyer.getString("NickName"));
                item.setAccount(applyer.getString("Account"));
                item.setInviteCode(applyer.getString("InviteCode"));
                item.setAvatarUrl(applyer.getString("AvatarURL"));
                item.setType(3);
                offlineUserList.add(item);
            }

            info.setApplicants(offlineUserList);
            return info;
        } else {
            return parseInviteInfo(wrapper);
        }
    }

    /**
     * Every failure, including the AccountBookException from requireAccountBookId, is rethrown as
     * ServerInterfaceException. Server errors carry their suggested message and others their plain
     * message. The method returns the applied URL of the new code, not the code value.
     */
    public String requestInviteCode(AccountBookVo vo) throws Exception {
        try {
            long groupId = requireAccountBookId(vo);
            InvitationCodeInfo info = createInviteCode2(groupId);
            return info.getCodeAppliedUrl();
        } catch (ApiError e) {
            throw new ServerInterfaceException(e.getSuggestedMessage());
        } catch (Exception e) {
            throw new ServerInterfaceException(e.getMessage());
        }
    }

    public void removeInvitedUserById(String account, AccountBookVo vo) throws Exception {
        long id = this.requireAccountBookId(vo);
        // An id of 0 makes this a no-op that never contacts the server.
        if (id > 0L) {
            removeInvitedAccountBook2(id, account);
        }
    }

    public MemberListResult loadInviteInfoWithMembers(AccountBookVo vo) throws Exception {
        long id = this.requireAccountBookId(vo);
        // Id 0 means there is no server book. The method then returns null, which
        // refreshParticipantNumbers treats as no change.
        if (id == 0L) {
            return null;
        }
        GroupInfo info = fetchInviteInfo(id);

        // 重新绑定用户名
        BookMemberApi api = BookMemberApi.Companion.createService();
        // A failed nickname request yields an empty list instead of an exception, so the result is
        // still built with the group's own nicknames. The list is cached under the group's key in
        // either case.
        MemberListBean bean = api.getGroupNickname(id).onErrorReturnItem(new MemberListBean(new ArrayList<>())).blockingFirst();
        if (info != null && info.getMembers() != null && bean != null) {
            RxCacheManager.save(BookMemberApi.Companion.groupNicknameCacheKey(id), bean);
            // Matches members by user id and stops at the first hit. A nickname from the second
            // service replaces the group's nickname only when it is non-empty.
            for (GroupInfo.Member2 m : info.getMembers()) {
                for (MemberBean b : bean.getMembers()) {
                    if (m.getUserId() == b.getUserId()) {
                        if (!TextUtils.isEmpty(b.getNikeName())) {
                            m.setNickname(b.getNikeName());
                        }
                        break;
                    }
                }
            }
        }
        return buildInviteInfo(info);
    }

    public MemberInfo requestJoin(String invitationCode) throws Exception {
        AccountBookInviteApi api = Networker.createService(URLConfig.apiUrl, AccountBookInviteApi.class);

        return api.joinInvitedAccountBook(invitationCode).execute();
    }

    /**
     * Sends three form values: the invitee address, the code and the book name.
     */
    public void sendInviteCodeEmail(String toEmail, String invitationCode, String accountBookName) throws Exception {
        AccountBookInviteApi api = Networker.createService(URLConfig.apiUrl, AccountBookInviteApi.class);

        ParamMap map = ParamMap.createWithCapacity(3);
        map.putString("invited_username", toEmail);
        map.putString("admitted_code", invitationCode);
        map.putString("book_name", accountBookName);
        api.sendInviteCodeEmail(map).execute();
    }

    public AdSlotInfo joinByInviteCode(String inviteCode) throws Exception {
        // Same as joinWithCallback, but with no error listener.
        return joinWithCallback(inviteCode, null);
    }

    /**
     * An empty code fails before any request is made. Only ApiError reaches the listener, with
     * code "-1" and the server's suggested message, and it is rethrown afterwards. Other
     * exceptions propagate without notifying the listener.
     */
    public AdSlotInfo joinWithCallback(String inviteCode, OnInviteErrorListener listener) throws Exception {
        if (TextUtils.isEmpty(inviteCode)) {
            LogHelper.info("", "book", "MainAccountBookManager", "inviteJoin, inviteCode is null");
            throw new Exception(BaseApplication.application.getString(R.string.MainAccountBookManager_res_id_45));
        } else {
            try {
                MemberInfo obj = requestJoin(inviteCode);
                return buildJoinResult(obj);
            } catch (ApiError e) {
                if (listener != null) {
                    listener.onError("-1", e.getSuggestedMessage());
                }
                throw e;
            }
        }
    }

    /**
     * Each call creates a fresh invite code before emailing it. The method returns true whenever
     * nothing throws, so failures show up only as exceptions.
     */
    public boolean sendInviteEmail(AccountBookVo vo, String toEmail) throws Exception {
        long id = requireAccountBookId(vo);
        InvitationCodeInfo info = createInviteCode2(id);
        String invitationCode = info.getCodeValue();
        String accountBookName = vo.getAccountBookName();
        sendInviteCodeEmail(toEmail, invitationCode, accountBookName);
        return true;
    }

    /**
     * Same as removeInvitedUserById, with the arguments swapped.
     */
    public void removeInvitedUser(AccountBookVo vo, String account) throws Exception {
        long id = requireAccountBookId(vo);
        if (id > 0L) {
            removeInvitedAccountBook2(id, account);
        }
    }

    /**
     * 刷新所有已邀请和参与的账本的参与人数
     */
    @WorkerThread
    public void refreshParticipantNumbers() {
        // Returns at once when offline or not signed in, before touching any book.
        String userLogin = AccountManager.getAccountName();
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);

        if (!networkAvailable || TextUtils.isEmpty(userLogin)) {
            return;
        }

        try {
            List<AccountBookVo> editableAccountBooks = AccountBookService.getAccountBooks();
            if (editableAccountBooks != null && editableAccountBooks.size() > 0) {
                ArrayList<AccountBookVo> changeList = new ArrayList<>();

                // update all accountBookVos' shareMember attribute
                for (AccountBookVo vo : editableAccountBooks) {
                    // Only books that are both shared and on the server are refreshed.
                    if (!vo.isShareBook() || !vo.isServerBook()) {
                        continue;
                    }
                    String oldMemebers = ShareInfoStore.forBook(vo).getShareMembers();
                    MemberListResult result = loadInviteInfoWithMembers(vo);
                    if (result != null) {
                        String newMemebers = result.getRawJson();
                        // A book counts as changed only when the new raw JSON is non-empty and
                        // differs textually from the stored copy. The store is updated before the
                        // book is added to changeList.
                        if (!TextUtils.isEmpty(newMemebers) && !TextUtils.equals(newMemebers, oldMemebers)) {
                            ShareInfoStore.forBook(vo).setShareMembers(result.getRawJson());
                            changeList.add(vo);
                        }
                    }
                }

                // One event is posted for all changed books together, and none when nothing
                // changed. An exception from any book ends the loop: stores already written keep
                // their new values, but no event is posted.
                if (changeList.size() > 0) {
                    // notify account book modified
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("accountBookVos", changeList);
                    EventBus.post("", "shareAccMemberChange", bundle);
                }
            }
        } catch (Exception e) {
            LogHelper.debug("MainAccountBookManager", "loadAllAccountBooksParticipantNumber() : exception = " + e);
        }
    }

    /**
     * 开始刷新所有已邀请和参与的账本的参与人数
     */
    public void startRefreshParticipantNumbers() {
        // Repeats the offline and sign-in check on the caller's thread, so no task starts when it
        // would return at once; refreshParticipantNumbers checks again when it runs.
        String userLogin = AccountManager.getAccountName();
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);

        if (!networkAvailable || TextUtils.isEmpty(userLogin)) {
            return;
        }
        new LoadAllAccountBooksParticipantNumberAsyncTask().execute();
    }


    /**
     * 移除邀请的用户
     *
     * @param accountBookId 账本id
     */
    public void removeInvitedAccountBook2(long accountBookId, String email)
            throws Exception {
        // Removes the given account from the book's group on the server.
        AccountBookInviteApi invitationService = Networker.createService(URLConfig.apiUrl, AccountBookInviteApi.class);

        invitationService.removeInvitedAccountBook(accountBookId, email).execute();
    }

    /**
     * joinWithCallback calls this with "-1" as the code and the server's suggested message as the
     * error.
     */
    public interface OnInviteErrorListener {
        void onError(String code, String error);
    }

    public static class InviteParams {
        public String inviterAccount;
        public String accountBookName;
        public String invitationCode;
        public String from;
        public long syncAccountBookId;

        /**
         * Required keys are read in order, and the first missing one stops reading. That field and
         * all later ones, including from, keep their defaults. from alone is optional and becomes
         * empty when absent. A partly filled object is still returned.
         */
        public static InviteParams fromJson2(JSONObject jo) {
            InviteParams params = new InviteParams();

            try {
                params.setInviterAccount(jo.getString("inviterAccount"));
                params.setAccountBookName(jo.getString("accountBookName"));
                params.setInvitationCode(jo.getString("invitationCode"));
                params.setSyncAccountBookId(jo.getLong("syncAccountBookID"));
                params.setFrom(jo.optString("from"));
            } catch (JSONException e) {
                LogHelper.error("", "book", "MainAccountBookManager", e);
            }

            return params;
        }

        public String getAccountBookName() {
            return this.accountBookName;
        }

        public String getInviterAccount() {
            return this.inviterAccount;
        }

        public String getInvitationCode() {
            return this.invitationCode;
        }

        public String getFrom() {
            return this.from;
        }

        public void setAccountBookName(String accountBookName) {
            this.accountBookName = accountBookName;
        }

        public void setInviterAccount(String inviterAccount) {
            this.inviterAccount = inviterAccount;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setSyncAccountBookId(long syncAccountBookId) {
            this.syncAccountBookId = syncAccountBookId;
        }
    }

    /**
     * An inner class bound to the enclosing manager; its doWork only calls
     * refreshParticipantNumbers on that instance.
     */
    public final class LoadAllAccountBooksParticipantNumberAsyncTask extends SimpleAsyncTask<Void, Void, Void> {

        @Override
        public void doWork() {
            refreshParticipantNumbers();
        }
    }
}
