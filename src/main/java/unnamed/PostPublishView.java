/*
 * View contract for a post-publishing screen, letting a presenter drive the UI without knowing its
 * concrete type. Through it the presenter controls progress and loading indicators, errors and
 * dialogs, mode and category, and business item lists. It also controls preview, the share chooser
 * and drafts, and enables or disables publish, save and sync. The view hands share content back
 * through getShareContent.
 */
package unnamed;

import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;

import java.util.ArrayList;
import java.util.List;

public interface PostPublishView {
    void showProgress();

    void hideProgress();

    void setMode(int mode);

    void setDefaultCategory(Integer defaultCategory);

    void applyBusinessItems(boolean show, List<PostParamWrapper.BusinessItem> businessItems, long defaultBusiness);

    void showError(int errorCode, String errorMsg);

    void showLoadingDialog(String message);

    void showDialog(String tip, String popMsg);

    void evaluateUrl(String script);

    void fillPostParams(PostParamWrapper param);

    void requestLogin();

    void showPreview(String postContent);

    void showChooser(ShareContentProvider shareOption);

    void finishView();

    void setPublishEnabled(boolean enable);

    void setSaveEnabled(boolean enable);

    void setHeaderTitle(String title);

    void saveDraft(String categoryName, String subject, String content);

    BaseShareContent getShareContent();

    void showTopics(ArrayList<HelpItem> topics);

    void setSyncEnabled(boolean enable);

    void setVisible(boolean enable);
}
