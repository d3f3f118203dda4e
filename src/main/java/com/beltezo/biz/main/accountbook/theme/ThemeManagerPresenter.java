/*
 * Drives the theme manager screen. loadThemes fills the view with themes of accepted
 * compatibility. checkConflict compares the chosen themes with the theme of every offline, guest
 * and normal account book: on a match it asks the view to confirm through showConflictDialog,
 * passing the same book list that saveThemes takes, and otherwise it saves at once. saveThemes
 * applies the themes inside an RxJava Observable registered with addDisposable; both its result
 * and error paths call hideProgress before reporting success or failure.
 */
package com.beltezo.biz.main.accountbook.theme;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenlanix.tlog.TLog;
import unnamed.BasePresenter;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;
import com.ixterio.android.extensions.collection.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ThemeManagerPresenter extends BasePresenter implements ThemeManagerContract.Presenter {

    public ThemeManagerContract.View view;

    public ThemeManagerPresenter(ThemeManagerContract.View view) {
        this.view = view;
    }

    /**
     * 检查主题选择冲突
     */
    public void checkConflict(final ArrayList<ThemeVo> chosenThemes) {
        // A null or empty selection returns without any view call, so no dialog or progress
        // appears.
        if (CollectionUtils.isEmpty(chosenThemes)) {
            return;
        }
        try {

            // Books are gathered in offline, guest, normal order; lists that CollectionUtils
            // reports empty are skipped.
            final ArrayList<AccountBookVo> accountBookVos = new ArrayList<>();
            List<AccountBookVo> offlineAccountBooks = AccountBookManager.getOfflineAccountBooks();
            List<AccountBookVo> guestAccountBooks = AccountBookManager.getGuestAccountBooks();
            List<AccountBookVo> normalAccountBooks = AccountBookManager.getNormalAccountBooks();
            if (CollectionUtils.isNotEmpty(offlineAccountBooks)) {
                accountBookVos.addAll(offlineAccountBooks);
            }
            if (CollectionUtils.isNotEmpty(guestAccountBooks)) {
                accountBookVos.addAll(guestAccountBooks);
            }
            if (CollectionUtils.isNotEmpty(normalAccountBooks)) {
                accountBookVos.addAll(normalAccountBooks);
            }
            // With no books at all, nothing is saved and the view is not notified.
            if (CollectionUtils.isEmpty(accountBookVos)) {
                return;
            }

            // Stops at the first book whose current theme id matches any chosen id; books without
            // a theme are skipped. E.g. chosen ids 5 and 7 with books themed 3 and 7: the second
            // book sets conflict and both loops break.
            boolean conflict = false;
            for (AccountBookVo accountBook : accountBookVos) {
                ThemeVo theme = AccountBookThemeManager.getInstance().getAccountBookTheme(accountBook);
                if (theme == null) {
                    continue;
                }
                for (ThemeVo themeVo : chosenThemes) {
                    // TextUtils.equals also counts two null ids as equal.
                    if (TextUtils.equals(themeVo.getId(), theme.getId())) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) {
                    break;
                }
            }

            if (conflict) {
                view.showConflictDialog(chosenThemes, accountBookVos);
            } else {
                saveThemes(chosenThemes, accountBookVos);
            }

        } catch (AccountBookException e) {
            // A failure while reading the book lists is logged and reported to the view as a
            // save failure.
            TLog.exception("", "MyMoney", "ThemeManagerPresenter", e);
            view.onSaveFailure();
        }
    }

    /**
     * 保存主题
     * @param chosenThemes 待应用的主题
     * @param accountBookVos 全部账本
     */
    public void saveThemes(final ArrayList<ThemeVo> chosenThemes,
                           final ArrayList<AccountBookVo> accountBookVos) {
        // Progress is shown before subscribing, so the hideProgress calls in both consumers below
        // close it.
        view.showProgress();
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // applyThemes runs inside the Observable; a thrown exception goes to onError
                // unless the emitter is already disposed, and then reaches the Throwable consumer.
                try {
                    boolean result = AccountBookThemeManager.getInstance().applyThemes(chosenThemes, accountBookVos);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    if(!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
        addDisposable(observable.compose(applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                view.hideProgress();
                // A false result from applyThemes is reported the same way as an error, through
                // onSaveFailure.
                if (success) {
                    view.onSaveSuccess();
                } else {
                    view.onSaveFailure();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideProgress();
                view.onSaveFailure();
            }
        }));
    }

    /**
     * Walks the SparseArray by index, which follows ascending key order, and keeps themes whose
     * compatibility is 3 or 2; any other value is left out of the list.
     */
    public void loadThemes() {
        ArrayList<ThemeVo> dataList = new ArrayList<>();
        SparseArray<ThemeVo> themeArray = ThemeUtils.getThemes();
        for (int i = 0; i < themeArray.size(); i++) {
            ThemeVo theme = themeArray.valueAt(i);
            if (theme.getCompatibility() == 3) {
                dataList.add(theme);
            } else if (theme.getCompatibility() == 2) {
                dataList.add(theme);
            }
        }
        view.showThemes(dataList);
    }
}
