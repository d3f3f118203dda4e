/*
 * Pairs a forum detail View with a Presenter that declares no methods yet. The View shows the
 * title, share data, reply hint, messages, a loading state and an empty state.
 */
package com.beltezo.bbs.biz.forum.contract;

/**
 * 版块详情契约
 */

public class ForumDetailContract {
    public interface Presenter {
    }

    public interface View {

        void setPresenter(Presenter presenter);

        void showMessage(String msg);

        void setLoadingVisible(boolean visible);

        void showTitle(String title);

        void showShareInfo(String shareTitle, String shareContent, String shareLink);

        void showReplyHint(String content);

        void showEmptyView();
    }
}
