/*
 * Splits an account-book invite screen into a View, with loading, dialog, error, toast and finish
 * callbacks, and a Presenter in which every action except dispose takes an AccountBookVo.
 */
package com.beltezo.biz.setting.mvp;

import android.app.Activity;

import com.beltezo.model.AccountBookVo;

/**
 * 邀请记账好友MVP
 */
public interface SettingInviteContract {
    interface View {
        Activity getActivity();

        void showLoading();

        void hideLoading();

        void showErrorMessage(String message);

        /**
         * Shows the book itself; showInviteResult below takes the same type for an invite outcome.
         */
        void showAccountBook(AccountBookVo accountBookVo);

        void showInviteDialog();

        void dismissDialog();

        void showInviteResult(AccountBookVo accountBookVo);

        void showToast(String message);

        void finish();
    }

    interface Presenter {
        void loadAccountBook(AccountBookVo accountBookVo);

        void inviteMember(AccountBookVo accountBookVo);

        void shareInvite(AccountBookVo accountBookVo);

        void selectAccountBook(AccountBookVo accountBookVo);

        void removeMember(AccountBookVo accountBookVo);

        void cancelInvite(AccountBookVo accountBookVo);

        /**
         * The only Presenter method with no AccountBookVo argument.
         */
        void dispose();
    }

}
