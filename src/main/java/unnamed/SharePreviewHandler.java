package unnamed;

import java.util.List;

/**
 * The share preview a page asks for (WebSharePreviewFunction, the "web_share_preview" web
 * function): what to share, how, and the share ways the preview offers.
 */
public interface SharePreviewHandler {

    void requestSharePreview(BridgeHandler cp, String title, String content, String url, String img, String shareType,
                             String specialTitle, String specialContent, String previewUrl, String qrUrl, String qrText,
                             List<String> wayArray);
}
