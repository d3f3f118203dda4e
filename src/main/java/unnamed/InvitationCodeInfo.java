/*
 * Response model for invitation code data; Gson fills the four private fields from the snake_case
 * JSON keys named in the SerializedName annotations, and the getters give read-only access.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请码信息
 */
public class InvitationCodeInfo extends BaseResponse {
    @SerializedName("code_value")
    private String codeValue;

    @SerializedName("code_applied_url")
    private String codeAppliedUrl;

    @SerializedName("invitation_description")
    private String invitationDescription;

    @SerializedName("card_background_url")
    private String cardBackgroundUrl;

    public String getCodeValue() {
        return codeValue;
    }

    public String getCodeAppliedUrl() {
        return codeAppliedUrl;
    }

    public String getInvitationDescription() {
        return invitationDescription;
    }

    public String getCardBackgroundUrl() {
        return cardBackgroundUrl;
    }
}
