/*
 * Builds the lend or borrow detail list for a view and runs edits on its transactions. loadDetail
 * reads debt rows on the io scheduler, splits them by type into lend and borrow sections of a
 * LendDetailBuilder, and adds headers, group rows, a title and totals. On the main scheduler it
 * compares the result with the previous detail to find new ids, passes both to the view and stores
 * the new detail. deleteSelected and unlinkSelected read the selection from that stored detail, so
 * a load must have finished first. Each edit runs its store call on io and reports the outcome
 * with a toast on main.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LendDetailPresenter {
    public static final String TAG = "xt6";

    /**
     * The last list delivered to the view; null until the first load succeeds.
     */
    public LendDetailBuilder detail;
    /**
     * Picks borrow or lend labels and header codes; inside loadDetail's subscribe a local
     * BigDecimal shadows it, so the code reads it through isBorrow().
     */
    public boolean borrow;
    public TransListCallback view;


    public LendDetailPresenter(TransListCallback view, boolean borrow) {
        this.view = view;
        this.borrow = borrow;
    }

    public void loadDetail(final long startTime, final long endTime, final boolean recursive) {
        Observable.create(new ObservableOnSubscribe<LendDetailBuilder>() {
            @Override
            public void subscribe(ObservableEmitter<LendDetailBuilder> emitter) throws Exception {
                // Any throw here, including a null current book, goes to the error consumer, which
                // only logs and leaves the view unchanged.
                List<DebtTransactionRow> reimbursements = DaoManager2.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getTransactionDebtDao().listTransactionsByRange(startTime, endTime);

                final TransactionDao debtService = BookServiceHolder.getDefault().getLoanService();
                PeriodRange period = debtService.findTransactionSummary(endTime);
                // Rows are kept only when a summary exists for endTime and its period start or
                // book id equals startTime. For example, startTime 1000 with a period start of
                // 1000 keeps them; a null summary empties the list, and an empty result is
                // emitted.
                if (period != null && (period.getPeriodStart() == startTime
                        || period.getAccountBookId() == startTime)) {
                } else {
                    reimbursements.clear();
                }

                final LendDetailBuilder result = new LendDetailBuilder(isBorrow());

                if (CollectionUtilsKt.isEmptyCollection(reimbursements)) {
                    result.clearAll();
                } else {
                    BigDecimal lend = BigDecimal.ZERO;
                    BigDecimal borrow = BigDecimal.ZERO;

                    for (DebtTransactionRow record : reimbursements) {
                        // Types 1 and 2 go to the lend section; every other type goes to the
                        // borrow section.
                        if (record.getType() == 1
                                || record.getType() == 2) {
                            lend = lend.add(record.getAmount());
                            result.addLendItem(record);
                        } else {
                            borrow = borrow.add(record.getAmount());
                            result.addBorrowItem(record);
                        }
                    }

                    // The amount is the lend sum alone; borrow only enters the total below.
                    result.setAmount(lend);

                    int lendCount = result.getLendItems().size();
                    // With no lend rows, the section is a header between two spacers, with code 1
                    // in borrow mode and 2 otherwise.
                    if (lendCount == 0) {
                        result.addSpacer();
                        if (isBorrow()) {
                            result.addTypeHeader(1);
                        } else {
                            result.addTypeHeader(2);
                        }
                        result.addSpacer();
                    } else {
                        // With three lend rows and recursive set, one collapsed title row shows
                        // the count 3 and the rows are not merged. With recursive false, or a
                        // single row, a group row with count and sum is followed by the merged
                        // rows and a divider.
                        if (lendCount > 1 && recursive) {
                            DisplayInfo item = new DisplayInfo(3);
                            if (isBorrow()) {
                                item.setTitle(BaseApplication.application.getString(R.string.lend_common_detail_borrow_group_title, lendCount));
                            } else {
                                item.setTitle(BaseApplication.application.getString(R.string.lend_common_detail_lend_group_title, lendCount));
                            }
                            result.addItem(item);
                            result.addSpacer();
                        } else {
                            if (isBorrow()) {
                                result.addGroupItem(1, lendCount, lend);
                            } else {
                                result.addGroupItem(2, lendCount, lend);
                            }
                            result.mergeLendItems();
                            result.addDivider();
                        }
                    }
                    int borrowCount = result.getBorrowItems().size();
                    // Unlike the lend side, the borrow side has no collapsed form: it has either a
                    // header or a group row with its merged rows.
                    if (borrowCount == 0) {
                        if (isBorrow()) {
                            result.addTypeHeader(3);
                        } else {
                            result.addTypeHeader(4);
                        }
                    } else {
                        if (isBorrow()) {
                            result.addGroupItem(3, borrowCount, borrow);
                        } else {
                            result.addGroupItem(4, borrowCount, borrow);
                        }
                        result.mergeBorrowItems();
                    }

                    // With no lend rows, the title comes from the first row's label; an empty
                    // label gets a fresh UUID, saved as a summary that starts at that row's open
                    // time.
                    if (lendCount == 0) {
                        String group = reimbursements.get(0).getLabel();
                        if (TextUtils.isEmpty(group)) {
                            group = UUID.randomUUID().toString();
                            PeriodStat summary = new PeriodStat();
                            summary.setStartTime(reimbursements.get(0).getOpenTime());
                            summary.setName(group);
                            debtService.saveRecord(summary);
                        }
                        result.setTitle(group);
                    } else {
                        // Otherwise the first lend item supplies the title; that item must be a
                        // TransactionItem2 or the cast fails and only the error log follows.
                        result.setTitle(((TransactionItem2) result.getLendItems().get(0)).getTitle());
                    }

                    // For example, lend 500 and borrow 200 give a total of 300; the summary row
                    // shows 500 as its title and 300 as its subtitle, both signed.
                    BigDecimal total = lend.subtract(borrow);
                    result.setTotal(total.doubleValue());

                    DisplayInfo info = new DisplayInfo(1);
                    info.setTitle(MoneyFormatUtil.formatMoneySigned(lend.doubleValue()));
                    info.setSubtitle(MoneyFormatUtil.formatMoneySigned(total.doubleValue()));

                    if (isBorrow()) {
                        info.setDescription(BaseApplication.application.getString(
                                R.string.lend_common_total_pay));
                        info.setSummary(BaseApplication.application.getString(
                                R.string.lend_common_rest_pay));
                    } else {
                        info.setDescription(BaseApplication.application.getString(
                                R.string.lend_common_total_ask));
                        info.setSummary(BaseApplication.application.getString(
                                R.string.lend_common_rest_ask));
                    }
                    // Items are marked before the summary row is put at the front.
                    result.markLastItems();
                    result.insertFirst(info);
                }
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<LendDetailBuilder>() {
                    @Override
                    public void accept(LendDetailBuilder t) throws Exception {
                        List<Long> ids = null;
                        // On the first load there is no previous detail, so the view gets null
                        // ids.
                        if (t != null && detail != null) {
                            ids = findNewIds(detail, t);

                        }

                        view.onItemsUpdated(t, true, ids);

                        // Stored only after the view is notified, so the next load is compared
                        // against this one.
                        detail = t;
                    }
                }, new ThrowingConsumer<Throwable>() {
                    // Load errors are logged: the view is not updated and the previous detail is
                    // kept.
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogHelper.logCaught("", "trans", TAG, t);
                    }
                });
    }

    public LendDetailBuilder getCurrentDetail() {
        return detail;
    }

    /**
     * Does nothing before the first load; otherwise it regroups the stored detail and re-sends it
     * with false and no ids.
     */
    public void clearDetail() {
        if (detail != null) {
            detail.rebuildGroups();
            view.onItemsUpdated(detail, false, null);
        }
    }

    /**
     * On success or failure this only shows a toast; it posts no events and does not reload.
     * Unsupported types are logged and give the generic failure text, and a permission error shows
     * its own message.
     */
    public void deleteTransaction(final TransactionItem2 item) {
        Observable.create(new ObservableOnSubscribe<OptionItem>() {
            @Override
            public void subscribe(ObservableEmitter<OptionItem> emitter) throws Exception {
                boolean success = false;
                String message = null;
                try {
                    success = BookManager.getDefault().getReimbursementService()
                            .saveTrade(item.getId(), true, true);
                } catch (UnsupportTransTypeException e) {
                    LogHelper.logCaught("", "trans", TAG, e);
                } catch (AclPermissionException e) {
                    message = e.getMessage();
                }
                OptionItem result = new OptionItem();
                result.setEnabled(success);
                result.setLabel(message);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<OptionItem>() {
                    @Override
                    public void accept(OptionItem t) throws Exception {
                        if (t.isEnabled()) {
                            ToastUtils.show(BaseApplication.application.getString(
                                    R.string.lend_common_res_id_14));
                        } else {
                            if (TextUtils.isEmpty(t.getLabel())) {
                                ToastUtils.show(BaseApplication.application.getString(
                                        R.string.lend_common_res_id_30));
                            } else {
                                ToastUtils.show(t.getLabel());
                            }
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        ToastUtils.show(BaseApplication.application.getString(
                                R.string.lend_common_res_id_30));
                    }
                });
    }

    public void deleteSelected() {
        // The selection is the set of TransactionItem2 rows with flag A set; this reads the stored
        // detail, so it must not be null.
        List<SequencedItem> items = detail.getItems();
        final List<Long> ids = new ArrayList<>();
        for (SequencedItem item : items) {
            if (item instanceof TransactionItem2) {
                TransactionItem2 tItem = (TransactionItem2) item;
                if (tItem.isFlagA()) {
                    ids.add(tItem.getId());
                }
            }
        }

        if (CollectionUtilsKt.isEmptyCollection(ids)) {
            return;
        }

        // The view drops the rows before the store call runs; if that call fails, only a toast
        // follows.
        view.onIdsRemoved(ids);

        Observable.create(new ObservableOnSubscribe<OptionItem>() {
            @Override
            public void subscribe(ObservableEmitter<OptionItem> emitter) throws Exception {
                // Starts as an empty string, so the generic failure text is chosen just as with
                // null.
                String message = "";
                boolean success = false;
                try {
                    BookManager.TradeService transactionService = BookManager.getDefault().getReimbursementService();
                    // A throw partway through leaves earlier ids processed and skips both events.
                    for (Long id : ids) {
                        transactionService.saveTradeWithOptions(id, true, true, false);
                    }
                    String group = AccountBookManager.getInstance().getGroup();
                    EventBus.postToGroup(group, "deleteTransaction");
                    EventBus.postToGroup(group, "batchDeleteTransaction");
                    success = true;
                } catch (UnsupportTransTypeException e) {
                    LogHelper.logCaught("", "trans", TAG, e);
                } catch (AclPermissionException e) {
                    message = e.getMessage();
                }
                OptionItem feedbackItem = new OptionItem();
                feedbackItem.setEnabled(success);
                feedbackItem.setLabel(message);
                emitter.onNext(feedbackItem);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<OptionItem>() {
                    @Override
                    public void accept(OptionItem t) throws Exception {
                        if (t.isEnabled()) {
                            ToastUtils.show(BaseApplication.application.getString(
                                    R.string.lend_common_res_id_14));
                        } else {
                            if (TextUtils.isEmpty(t.getLabel())) {
                                ToastUtils.show(BaseApplication.application.getString(
                                        R.string.lend_common_res_id_30));
                            } else {
                                ToastUtils.show(t.getLabel());
                            }
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        ToastUtils.show(BaseApplication.application.getString(
                                R.string.lend_common_res_id_30));
                    }
                });
    }

    public void unlinkSelected() {
        List<SequencedItem> items = detail.getItems();
        final List<Long> ids = new ArrayList<>();
        for (SequencedItem item : items) {
            if (item instanceof TransactionItem2) {
                TransactionItem2 tItem = (TransactionItem2) item;
                if (tItem.isFlagA()) {
                    ids.add(tItem.getId());
                }
            }
        }

        // Unlinking needs a selection and more than one sub-item; otherwise only the failure toast
        // shows.
        if (!CollectionUtilsKt.isEmptyCollection(ids) && detail.getSubItemCount() > 1) {
            view.onIdsRemoved(ids);

            Observable.create(new ObservableOnSubscribe<OptionItem>() {
                @Override
                public void subscribe(ObservableEmitter<OptionItem> emitter) throws Exception {
                    String message = "";
                    boolean success = false;
                    try {
                        // Fails before any update when permission is missing; its message then
                        // becomes the toast text.
                        BookManager.getDefault().getTransactionService().checkTransactionPermission();
                        TransactionDao6 ownerDao = DaoManager2.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getTransactionDebtGroupDao();
                        for (Long id : ids) {
                            // Each selected row gets a fresh random name, which separates it from
                            // the others.
                            ownerDao.updateName(id, UUID.randomUUID().toString());
                        }
                        String group = AccountBookManager.getInstance().getGroup();
                        EventBus.postToGroup(group, "updateTransaction");
                        success = true;
                    } catch (AclPermissionException e) {
                        message = e.getMessage();
                    }
                    OptionItem feedbackItem = new OptionItem();
                    feedbackItem.setEnabled(success);
                    feedbackItem.setLabel(message);
                    emitter.onNext(feedbackItem);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ThrowingConsumer<OptionItem>() {
                        @Override
                        public void accept(OptionItem t) throws Exception {
                            if (t.isEnabled()) {
                                ToastUtils.show(BaseApplication.application.getString(
                                        R.string.lend_common_remove_success));
                            } else {
                                if (TextUtils.isEmpty(t.getLabel())) {
                                    ToastUtils.show(BaseApplication.application.getString(
                                            R.string.lend_common_remove_failed));
                                } else {
                                    ToastUtils.show(t.getLabel());
                                }
                            }
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            ToastUtils.show(BaseApplication.application.getString(
                                    R.string.lend_common_remove_failed));
                        }
                    });
        } else {
            ToastUtils.show(BaseApplication.application.getString(
                    R.string.lend_common_remove_failed));
        }

    }

    private boolean isBorrow() {
        return borrow;
    }

    /**
     * Returns ids of items in the new list that are absent from the old one, by equals, checked
     * only for a section that grew. For example, lend lists [A] and then [A, B] give [B's id, 0];
     * the 0 is added only when the lend side grew. Equal sizes with different contents yield
     * nothing, and the result is never null.
     */
    public final List<Long> findNewIds(LendDetailBuilder old, LendDetailBuilder anew) {
        List<Long> ids = new ArrayList<>();
        if (anew.getLendItems().size() > old.getLendItems().size()) {
            List<TransactionItem2> temp1 = getTransactions(anew.getLendItems());
            List<TransactionItem2> temp2 = getTransactions(old.getLendItems());
            for (TransactionItem2 item : temp1) {
                if (!temp2.contains(item)) {
                    ids.add(item.getId());
                }
            }
            // 追加占位 id 0
            ids.add(0L);
        }

        if (anew.getBorrowItems().size() > old.getBorrowItems().size()) {
            List<TransactionItem2> temp1 = getTransactions(anew.getBorrowItems());
            List<TransactionItem2> temp2 = getTransactions(old.getBorrowItems());
            for (TransactionItem2 item : temp1) {
                if (!temp2.contains(item)) {
                    ids.add(item.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Keeps only TransactionItem2 entries; a null or empty list gives an empty result.
     */
    public final List<TransactionItem2> getTransactions(List<SequencedItem> items) {
        List<TransactionItem2> result = new ArrayList<>();
        if (CollectionUtilsKt.isNotEmptyCollection(items)) {
            for (SequencedItem item : items) {
                if (item instanceof TransactionItem2) {
                    result.add((TransactionItem2) item);
                }
            }
        }
        return result;
    }
}
