package com.beltezo.biz.main.v12.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.biz.adrequester.response.ConfigBeanV2;
import com.beltezo.biz.main.CreatePinnedShortcutService;
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData;
import com.beltezo.model.AccountBookVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AppEvent;
import unnamed.AppEventCenter;
import unnamed.AppEventListener;
import unnamed.AppEventSubscription;
import unnamed.AppLog;
import unnamed.BottomCard;
import unnamed.BudgetCard;
import unnamed.Callback;
import unnamed.ExtraFunctionCard;
import unnamed.FinanceNewsCard;
import unnamed.GrowthRecordCard;
import unnamed.HabitFlowCard;
import unnamed.MainCard;
import unnamed.MainCardProvider;
import unnamed.MainModuleLoader;
import unnamed.ModuleConfig;
import unnamed.OperationSlotCard;
import unnamed.OperationSlotInfo;
import unnamed.PinnedCard;
import unnamed.ProjectBookCard;
import unnamed.RecentInvoiceCard;
import unnamed.RecordCard;
import unnamed.RxAndroidSchedulers;
import unnamed.RxCompositeDisposable;
import io.reactivex.functions.Consumer;
import unnamed.RxDisposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.SchedulerCard;
import unnamed.StatisticsHelper;
import unnamed.TodoCard;
import kotlin.Unit;
import unnamed.VaccineCard;
import unnamed.VipCard;
import unnamed.WalletCard;

public class MainPageViewModel extends BaseViewModel {
    public PinnedCard pinnedCard;
    public MutableLiveData<List<MainCard>> items;
    public MutableLiveData<Integer> changedPosition;
    public MutableLiveData<Boolean> loadingState;
    public volatile int minPosition = 0;
    public RxDisposable loadDisposable;
    public List<ModuleConfig> modules;
    public volatile boolean hasWallet = false;
    public volatile boolean hasBudgetCard = false;
    /**
     * Bound to the main looper, so every case below may call setValue on the LiveData.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 69905:
                case 69906:
                    reloadItems(msg.what);
                    break;
                case 69908:
                    loadWalletCard();
                    break;
                case 69909:
                    if (loadingState != null) {
                        loadingState.setValue(false);
                    }
                    break;
                case 69910:
                    if (loadingState != null) {
                        loadingState.setValue(true);
                    }
                    break;
                case 69907:
                    // Each refresh code maps to a card type; refreshItem does nothing if no card
                    // of that type is shown.
                    refreshItem(7);
                    break;
                case 69911:
                    refreshItem(12);
                    break;
                case 69920:
                    refreshItem(15);
                    break;
                case 69912:
                    refreshItem(14);
                    break;
                case 69914:
                    loadBudgetCard();
                    break;
                case 69921:
                    refreshItem(17);
                    break;
                case 69925:
                    refreshItem(22);
                    break;
                case 69937:
                    refreshItem(29);
                    break;
                case 69927:
                    refreshItem(25);
                    break;
                case 69928:
                    refreshItem(26);
                    break;
                case 69929:
                    refreshItem(27);
                    break;
                case 69936:
                    refreshItem(28);
                    break;
                case 69922:
                    // Runs only when a type 18 card is found at a position after the first; the
                    // slot card is then replaced with one built with true.
                    if (MainPageViewModel.this.findItemIndex(18) > 0) {
                        updateItem(new OperationSlotCard(new OperationSlotInfo(true, "")));
                        StatisticsHelper.trackEventWithData("首页_中部运营位_添加完成",
                                AccountBookManager.getInstance().getCurrentAccountBook().toIdNameJson());
                    }
                    break;
                case 69923:
                    refreshItem(19);
                    break;
                case 69924:
                    refreshItem(21);
                    break;
                case 69926:
                    // Treated as a full reload, which also refetches the module configuration.
                    reloadItems(69905);
                    break;
                default:
                    break;
            }
        }
    };
    public AppEventSubscription eventRegistration;
    public AppEventListener eventListener = new AppEventListener() {
        @Override
        public void onResult(AppEvent message) {
            if (uiHandler != null) {
                // Each event code doubles as the message code, so removing the pending one before
                // re-sending collapses a burst of the same event into one handling, 200 ms after
                // the last.
                uiHandler.removeMessages(message.getCount()); // 如果该事件正在队列里等待被执行，则去掉，重新执行
                Message msg = uiHandler.obtainMessage(message.getCount());
                msg.what = message.getCount();
                uiHandler.sendMessageDelayed(msg, 200);
            }
        }
    };

    public MainPageViewModel() {
        super();
        // Registered at construction and unregistered in onCleared; events arriving in between are
        // posted to uiHandler.
        eventRegistration = new AppEventSubscription(eventListener);
        AppEventCenter.register(eventRegistration);
    }

    public PinnedCard getPinnedCard() {
        return pinnedCard;
    }

    public MutableLiveData<Boolean> ensureLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }

    public int getMinPosition() {
        return minPosition;
    }

    public final void disposeLoadSubscription() {
        // Safe to call repeatedly or before any load has started.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Runs on the io scheduler in reloadItems; builds the card list and sets minPosition and the
     * card flags as a side effect.
     */
    public final Observable<List<MainCard>> createLoadObservable(final int type) {
        return Observable.create(new ObservableOnSubscribe<List<MainCard>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MainCard>> emitter) {
                MainModuleLoader loader = new MainModuleLoader();
                // Module configuration is fetched on the first load or on code 69905; any other
                // reload code reuses the cached modules.
                if (modules == null || type == 69905) {
                    long time = System.currentTimeMillis();
                    modules = loader.loadFlowBeans(true);
                    AppLog.debug("MainPageViewModel", "加载配置耗时：" + (System.currentTimeMillis() - time));
                }
                // 首页组件信息
                try {
                    JSONObject jo = new JSONObject();
                    for (int i = 0; i < modules.size(); i++) {
                        // Keys are 1-based: two modules give moduleName1 and moduleName2.
                        jo.put("moduleName" + (i + 1), modules.get(i).name);
                    }
                    StatisticsHelper.trackEventWithData("下看板浏览", jo.toString());
                } catch (JSONException e) {

                }
                List<MainCard> cards = loader.buildCardsFresh(modules);
                int minPosition = 4;
                // Reset on every load so loadBudgetCard reflects only the latest card set.
                hasBudgetCard = false;
                RecordCard recordCard = null;
                ProjectBookCard projectBookCard = null;
                SchedulerCard schedulerCard = null;
                ExtraFunctionCard extraFunctionCard = null;
                GrowthRecordCard growthCard = null;
                VaccineCard vaccineCard = null;
                RecentInvoiceCard recentInvoice = null;
                HabitFlowCard habitFlowCard = null;
                FinanceNewsCard financeNews = null;
                VipCard csVipCard = null;
                boolean hasTodo = false;
                for (int i = 0; i < cards.size(); i++) {
                    MainCard card = cards.get(i);
                    if (card instanceof WalletCard) {
                        hasWallet = true;
                    } else if (card instanceof FinanceNewsCard) {
                        financeNews = ((FinanceNewsCard) card);
                    } else if (card instanceof RecordCard) {
                        recordCard = ((RecordCard) card);
                    } else if (card instanceof ProjectBookCard) {
                        projectBookCard = ((ProjectBookCard) card);
                    } else if (card instanceof BudgetCard) {
                        hasBudgetCard = true;
                    } else if (card instanceof SchedulerCard) {
                        schedulerCard = ((SchedulerCard) card);
                    } else if (card instanceof ExtraFunctionCard) {
                        extraFunctionCard = ((ExtraFunctionCard) card);
                    } else if (card instanceof GrowthRecordCard) {
                        growthCard = ((GrowthRecordCard) card);
                    } else if (card instanceof VaccineCard) {
                        vaccineCard = ((VaccineCard) card);
                    } else if (card instanceof RecentInvoiceCard) {
                        recentInvoice = ((RecentInvoiceCard) card);
                    } else if (card instanceof ForumCardData) {
                        // The forum card gets its own disposable group, registered through
                        // addDisposable together with this model's other subscriptions.
                        RxCompositeDisposable disposables = new RxCompositeDisposable();
                        MainPageViewModel.this.addDisposable(disposables);
                        ((ForumCardData) card).setCardInfo(disposables);
                    } else if (card instanceof HabitFlowCard) {
                        habitFlowCard = ((HabitFlowCard) card);
                    } else if (card instanceof TodoCard) {
                        hasTodo = true;
                    } else if (card instanceof VipCard) {
                        csVipCard = ((VipCard) card);
                    }
                }
                int offset = 0;
                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
                if (CreatePinnedShortcutService.showEntrance()) {
                    // The slot card is added only when a type 7 card is first, and always at index
                    // 1, directly after it.
                    if (cards.size() > 0 && cards.get(0).getType() == 7) {
                        // 在第一个卡片后添加运营位卡片
                        cards.add(1, new OperationSlotCard(new OperationSlotInfo(false, accountBookVo.getAccountBookName())));
                        StatisticsHelper.trackEventWithData("首页_中部运营位_浏览", accountBookVo.toIdNameJson());
                        offset = 1;
                    }
                }
                // When the slot card was inserted, the default position moves down by one: 4
                // becomes 5.
                minPosition += offset;
                // Clamped to the list size so the pinned card can later be inserted at this index
                // without going out of bounds; with 3 cards, 4 + 1 becomes 3.
                minPosition = Math.min(minPosition, cards.size());
                // These flags are computed after the slot insertion, so the slot counts toward the
                // size: [7, X] becomes [7, slot, X] and neither flag is set.
                if (recordCard != null) {
                    // True only when this card is the sole card in the list.
                    recordCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 11);
                    // True only for exactly two cards, type 7 first and this card second.
                    recordCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 &&
                            cards.get(1).getType() == 11);
                }
                if (projectBookCard != null) {
                    projectBookCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 14);
                    projectBookCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 &&
                            cards.get(1).getType() == 14);
                }
                if (schedulerCard != null) {
                    schedulerCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 15);
                    schedulerCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 &&
                            cards.get(1).getType() == 15);
                }
                if (extraFunctionCard != null) {
                    extraFunctionCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 17);
                    extraFunctionCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7
                            && cards.get(1).getType() == 17);
                    StatisticsHelper.trackEvent("首页_生活动态组件");
                }
                if (growthCard != null) {
                    StatisticsHelper.trackEvent("首页_生长记录");
                }
                if (vaccineCard != null) {
                    StatisticsHelper.trackEvent("首页_疫苗接种_浏览");
                }
                if (recentInvoice != null) {
                    recentInvoice.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 19);
                    recentInvoice.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 && cards.get(1).getType() == 19);
                }
                if (habitFlowCard != null) {
                    habitFlowCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 21);
                    habitFlowCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 &&
                            cards.get(1).getType() == 21);
                }
                if (csVipCard != null) {
                    csVipCard.setSingleCard(cards.size() == 1 && cards.get(0).getType() == 30);
                    csVipCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getType() == 7 &&
                            cards.get(1).getType() == 30);
                }
                if (hasTodo) {
                    StatisticsHelper.trackEvent("首页_待办卡片_浏览");
                }
                if (financeNews != null) {
                    int index = cards.indexOf(financeNews);
                    // Compared with the fixed 4, not the adjusted value; news at index 2 lowers
                    // minPosition from 5 to 2, news at index 4 or later leaves it unchanged.
                    if (index < 4) {
                        minPosition = Math.min(minPosition, index); // 如果资讯落入前4位，则资讯的位置为最小位置
                    }
                }
                // Written once at the end so the field only ever holds a finished value; the
                // subscriber reads it on the main thread to place the pinned card.
                MainPageViewModel.this.minPosition = minPosition;

                emitter.onNext(cards);
                emitter.onComplete();
            }
        });
    }

    public final int findItemIndex(int cardType) {
        // Returns -1 while no list has been published yet.
        return items != null && items.getValue() != null ? indexOfType(items.getValue(), cardType) : -1;
    }

    public final int indexOfType(List<MainCard> from, int type) {
        for (int i = 0; i < from.size(); i++) {
            MainCard c = from.get(i);
            if (c.getType() == type)
                return i;
        }
        return -1;
    }

    public MutableLiveData<List<MainCard>> observeItems() {
        if (items == null) {
            items = new MutableLiveData<>();
        }
        // Every call starts a full reload, including the module configuration.
        reloadItems(69905);
        return items;
    }

    public MutableLiveData<Integer> getChangedPosition() {
        if (changedPosition == null) {
            changedPosition = new MutableLiveData<>();
        }
        return changedPosition;
    }

    public void fetchConfig(Callback<ConfigBeanV2, Unit> listener) {
        MainVMKtHelper.INSTANCE.loadAd(this, listener);
    }

    public final void reloadItems(final int reloadAction) {
        // Drops any load still running, so an older, slower load cannot publish its list over a
        // newer one.
        disposeLoadSubscription();
        addDisposable(loadDisposable = createLoadObservable(reloadAction).subscribeOn(SchedulerProvider.io())
                .observeOn(RxAndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<List<MainCard>>() {
                    @Override
                    public void accept(List<MainCard> cards) throws Exception {
                        // With no observer-side list yet, the result is dropped.
                        if (items == null) {
                            return;
                        }
                        if (cards != null) {
                            AppLog.debug("MainPageViewModel", "刷新数据");
                            // An empty list is published as is, without the pinned card or the
                            // bottom card.
                            if (cards.isEmpty()) {
                                items.setValue(cards);
                            } else {
                                // The pinned card is inserted only when there are at least 3
                                // cards, at the position computed during loading.
                                if (pinnedCard != null && cards.size() >= 3) {
                                    // 如果置顶卡片存在，则插入到最小位置
                                    cards.add(minPosition, pinnedCard);
                                }
                                // 添加底部Item
                                cards.add(new BottomCard());
                                // The wallet card is loaded only after publishing, because
                                // updateItem can only replace a card already in the list.
                                items.setValue(cards);
                                if (hasWallet) {
                                    loadWalletCard();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.error("", "utils", "MainPageViewModel", throwable);
                    }
                }));
    }

    public final void loadBudgetCard() {
        // Does nothing unless the last load found a budget card.
        if (hasBudgetCard) {
            final Observable<BudgetCard> ob = Observable.create(new ObservableOnSubscribe<BudgetCard>() {
                @Override
                public void subscribe(ObservableEmitter<BudgetCard> emitter) throws Exception {
                    BudgetCard budgetCard = MainCardProvider.getInstance().getBudgetCard();
                    MainModuleLoader csAdLoader = new MainModuleLoader();
                    budgetCard.setModule(csAdLoader.createModule("budget_card", "预算卡片"));
                    emitter.onNext(budgetCard);
                    emitter.onComplete();
                }
            });
            addDisposable(ob.subscribeOn(SchedulerProvider.io()).observeOn(RxAndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BudgetCard>() {
                        @Override
                        public void accept(BudgetCard budgetCard) throws Exception {
                            updateItem(budgetCard);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }

    }

    public final void loadWalletCard() {
        final Observable<WalletCard> observable = Observable.create(new ObservableOnSubscribe<WalletCard>() {
            @Override
            public void subscribe(ObservableEmitter<WalletCard> emitter) {
                long time = System.currentTimeMillis();
                WalletCard walletCard = MainCardProvider.getInstance().getWalletCard();
                MainModuleLoader csAdLoader = new MainModuleLoader();
                walletCard.setModule(csAdLoader.createModule("wallet", "投资钱包"));
                AppLog.debug("MainPageViewModel", "加载投资钱包耗时：" + (System.currentTimeMillis() - time));
                emitter.onNext(walletCard);
                emitter.onComplete();
            }
        });
        addDisposable(observable.subscribeOn(SchedulerProvider.io()).observeOn(RxAndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletCard>() {
                    @Override
                    public void accept(WalletCard walletCard) throws Exception {
                        updateItem(walletCard);
                    }
                }));
    }

    /**
     * 刷新之前就存在的item
     */
    public final void refreshItem(int cardType) {
        // Only reports the position of an existing card; the list itself is not changed.
        if (items == null) {
            return;
        }
        if (items.getValue() != null) {
            List<MainCard> cards = items.getValue();
            int index = indexOfType(cards, cardType);
            if (index != -1) {
                AppLog.debug("MainPageViewModel", "refreshItem：" + index);
                changedPosition.setValue(index);
            }
        }
    }

    public void setPinnedCard(PinnedCard card) {
        this.pinnedCard = card;
    }

    public final void updateItem(final MainCard t) {
        if (t == null) {
            return;
        }
        if (items == null) {
            return;
        }
        if (items.getValue() != null) {
            List<MainCard> cards = items.getValue();
            // Matched with indexOf, so the new card replaces only a card the list already treats
            // as equal; otherwise nothing is added or reported.
            int index = cards.indexOf(t);
            if (index != -1) {
                cards.set(index, t);
                AppLog.debug("MainPageViewModel", "updateItem：" + index);
                changedPosition.setValue(index);
            }
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Stops the event center from posting further events into this model after it is cleared.
        AppEventCenter.unregister(eventRegistration);
    }
}
