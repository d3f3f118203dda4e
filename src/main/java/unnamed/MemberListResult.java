package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a share book as the invite service reports them: the answer's JSON as it came, the
 * invitation and share quotas, the members and the applicants waiting for admission.
 */
public class MemberListResult {
    private String rawJson;
    private int invitationQuota;
    private int usedInvitation;
    private int shareQuota;
    private int usedShare;
    private List<BookMemberInfo> members = new ArrayList<>();
    private List<BookMemberInfo> applicants = new ArrayList<>();
    // 1: read from the stored copy (ShareInfoStore) instead of the server
    private int loadType;
    private int columnCount;

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public int getInvitationQuota() {
        return invitationQuota;
    }

    public void setInvitationQuota(int invitationQuota) {
        this.invitationQuota = invitationQuota;
    }

    public int getUsedInvitation() {
        return usedInvitation;
    }

    public void setUsedInvitation(int usedInvitation) {
        this.usedInvitation = usedInvitation;
    }

    public int getShareQuota() {
        return shareQuota;
    }

    public void setShareQuota(int shareQuota) {
        this.shareQuota = shareQuota;
    }

    public int getUsedShare() {
        return usedShare;
    }

    public void setUsedShare(int usedShare) {
        this.usedShare = usedShare;
    }

    public List<BookMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<BookMemberInfo> members) {
        this.members = members;
    }

    public List<BookMemberInfo> getApplicants() {
        return applicants;
    }

    public void setApplicants(List<BookMemberInfo> applicants) {
        this.applicants = applicants;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
