package unnamed;

/**
 * Whether the nickname and the avatar may be edited now, with the server's message for each
 * (read by Oauth2Manager.fetchUserEditInfo).
 */
public class UserEditInfo {

    private boolean nicknameStatus;
    private String nicknameMessage;
    private boolean imageStatus;
    private String imageMessage;

    public void setNicknameStatus(boolean nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public void setNicknameMessage(String nicknameMessage) {
        this.nicknameMessage = nicknameMessage;
    }

    public void setImageStatus(boolean imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setImageMessage(String imageMessage) {
        this.imageMessage = imageMessage;
    }

    public boolean getNickNameEditStatus() {
        return nicknameStatus;
    }

    public String getNickNameEditMessage() {
        return nicknameMessage;
    }

    public boolean getNickImageEditStatus() {
        return imageStatus;
    }

    public String getNickImageEditMessage() {
        return imageMessage;
    }
}
