package unnamed;

import com.beltezo.model.IdentificationVo;

/**
 * Result of a third-party registration (ThirdPartLoginManager.registerThirdPart): code 0 with the
 * logged-in identification, 9 when the server asks for verification, any other code a failure with
 * its message.
 */
public class IdentificationItem {
    public int code;
    public String message;
    public IdentificationVo identificationVo;
}
