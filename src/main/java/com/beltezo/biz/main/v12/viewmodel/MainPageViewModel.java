/*
 * Builds and maintains the ordered card list for a home board and exposes it, together with a
 * changed-position signal and a loading flag, as LiveData. A full list is built off the main
 * thread by createLoadObservable and published by reloadItems. Later events arrive through a
 * FinanceEventReceiver registered on EventBus and are turned into delayed messages on a
 * main-thread Handler. Each message code either rebuilds the list, reloads the wallet or budget
 * card, or only reports the index of an existing card so the view redraws that one row. Fields
 * such as modules, minPosition, hasWallet and hasBudgetCard are written on the io thread during a
 * build and read later on the main thread.
 */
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

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.AccountBookManager;
import unnamed.AdsBoardData;
import unnamed.BannerTipsItem;
import unnamed.BaseCard;
import unnamed.BudgetCardViewData;
import unnamed.CompositeDisposable2;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FinanceEventReceiver;
import unnamed.FinanceNewsCard;
import unnamed.GrowthRecordItem;
import unnamed.HabitCheckInFlowItem;
import unnamed.HomeBoardRepository;
import unnamed.HomePageDataFetcher;
import unnamed.ItemCount;
import unnamed.LatestTransactionsCard;
import unnamed.LogHelper;
import unnamed.OvertimeRecordCard;
import unnamed.ProjectFlowItem;
import unnamed.RecentInvoiceItem;
import unnamed.ResultListener;
import unnamed.SchedulerProvider;
import unnamed.ShortcutTipsConfig;
import unnamed.TimelineSettingItem;
import unnamed.TodoListCardItem;
import unnamed.ToggleConfigItem;
import unnamed.TypedName;
import unnamed.TypeThreeItem;
import unnamed.VaccineRecordCard;
import unnamed.WalletCard;
import kotlin.jvm.functions.Function1;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Unit;

public class MainPageViewModel extends BaseViewModel {
    /**
     * Optional card placed into the list at minPosition after each non-empty build of at least
     * three cards; set it before a reload for it to appear.
     */
    public AdsBoardData pinnedCard;
    public MutableLiveData<List<BaseCard>> items;
    public MutableLiveData<Integer> changedPosition;
    public MutableLiveData<Boolean> loadingState;
    /**
     * Insertion index for pinnedCard, computed by each build on the io thread and read on the main
     * thread, hence volatile.
     */
    public volatile int minPosition = 0;
    public Disposable loadDisposable;
    /**
     * Module configuration cached between builds; it is reloaded only on message 69905 or when
     * still null, so 69906 rebuilds cards from the cached modules.
     */
    public List<TypedName> modules;
    /**
     * Set during a build when a WalletCard is present; tells the main-thread consumer to follow up
     * with loadWalletCard.
     */
    public volatile boolean hasWallet = false;
    /**
     * Reset to false at the start of each build and set again if a BudgetCardViewData is found;
     * loadBudgetCard does nothing while it is false.
     */
    public volatile boolean hasBudgetCard = false;
    /**
     * Dispatches message codes on the main looper, so every LiveData setValue below runs on the
     * main thread as LiveData requires.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the numeric what as it stands; codes not listed fall to default and
            // are ignored.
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
                    // loadingState exists only after ensureLoadingState has been called, so these
                    // messages are dropped until then.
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
                    // Requires the card of type 18 at an index above 0; when it sits at index 0 or
                    // is absent nothing happens.
                    if (MainPageViewModel.this.findItemIndex(18) > 0) {
                        // updateItem finds the target with List.indexOf, which uses equals, so
                        // this new instance replaces a list entry only if that entry is equal to
                        // it.
                        updateItem(new BannerTipsItem(new ShortcutTipsConfig(true, "")));
                        EventTracker6.logViewWithExtra("首页_中部运营位_添加完成",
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
                    // Treated like 69905, which forces the module configuration to be reloaded
                    // before rebuilding.
                    reloadItems(69905);
                    break;
                default:
                    break;
            }
        }
    };
    public FinanceEventReceiver eventRegistration;
    /**
     * Converts each received event count into a handler message code delivered after 200 ms.
     */
    public ResultListener eventListener = new ResultListener() {
        @Override
        public void onResult(ItemCount message) {
            if (uiHandler != null) {
                // Removing the pending message first coalesces a burst: several events with the
                // same code inside 200 ms produce one handler call, timed from the last event.
                uiHandler.removeMessages(message.getCount()); // 如果该事件正在队列里等待被执行，则去掉，重新执行
                Message msg = uiHandler.obtainMessage(message.getCount());
                msg.what = message.getCount();
                uiHandler.sendMessageDelayed(msg, 200);
            }
        }
    };

    /**
     * Registration here is paired with the unregister in onCleared; without it the receiver would
     * keep this view model reachable after it is cleared.
     */
    public MainPageViewModel() {
        super();
        eventRegistration = new FinanceEventReceiver(eventListener);
        EventBus.register(eventRegistration);
    }

    public AdsBoardData getPinnedCard() {
        return pinnedCard;
    }

    /**
     * Lazily creates the loading flag; the handler only updates it once this has run.
     */
    public MutableLiveData<Boolean> ensureLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }

    public int getMinPosition() {
        return minPosition;
    }

    /**
     * Cancels an in-flight build so an older, slower load cannot publish over a newer one.
     */
    public final void disposeLoadSubscription() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Builds the full card list synchronously inside the subscriber, so the caller's subscribeOn
     * decides the thread; the list is emitted once and then completes.
     */
    public final Observable<List<BaseCard>> createLoadObservable(final int type) {
        return Observable.create(new ObservableOnSubscribe<List<BaseCard>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BaseCard>> emitter) {
                HomeBoardRepository loader = new HomeBoardRepository();
                if (modules == null || type == 69905) {
                    long time = System.currentTimeMillis();
                    // Passing true to loadFlowBeans is kept from the existing call; the result
                    // replaces the cached modules for later 69906 builds.
                    modules = loader.loadFlowBeans(true);
                    LogHelper.debug("MainPageViewModel", "加载配置耗时：" + (System.currentTimeMillis() - time));
                }
                // 首页组件信息
                try {
                    // Module names are logged as moduleName1, moduleName2 and so on in list order;
                    // a JSON failure only skips this log entry and the build continues.
                    JSONObject jo = new JSONObject();
                    for (int i = 0; i < modules.size(); i++) {
                        jo.put("moduleName" + (i + 1), modules.get(i).name);
                    }
                    EventTracker6.logViewWithExtra("下看板浏览", jo.toString());
                } catch (JSONException e) {

                }
                List<BaseCard> cards = loader.buildCardsFresh(modules);
                // Base insertion index for the pinned card before adjustments for the banner, list
                // size and finance news.
                int minPosition = 4;
                hasBudgetCard = false;
                LatestTransactionsCard recordCard = null;
                ProjectFlowItem projectBookCard = null;
                OvertimeRecordCard schedulerCard = null;
                ToggleConfigItem extraFunctionCard = null;
                GrowthRecordItem growthCard = null;
                VaccineRecordCard vaccineCard = null;
                RecentInvoiceItem recentInvoice = null;
                HabitCheckInFlowItem habitFlowCard = null;
                FinanceNewsCard financeNews = null;
                TimelineSettingItem csVipCard = null;
                boolean hasTodo = false;
                // Single pass that records the last card of each tracked type; a later card of the
                // same type overwrites an earlier reference.
                for (int i = 0; i < cards.size(); i++) {
                    BaseCard card = cards.get(i);
                    if (card instanceof WalletCard) {
                        hasWallet = true;
                    } else if (card instanceof FinanceNewsCard) {
                        financeNews = ((FinanceNewsCard) card);
                    } else if (card instanceof LatestTransactionsCard) {
                        recordCard = ((LatestTransactionsCard) card);
                    } else if (card instanceof ProjectFlowItem) {
                        projectBookCard = ((ProjectFlowItem) card);
                    } else if (card instanceof BudgetCardViewData) {
                        hasBudgetCard = true;
                    } else if (card instanceof OvertimeRecordCard) {
                        schedulerCard = ((OvertimeRecordCard) card);
                    } else if (card instanceof ToggleConfigItem) {
                        extraFunctionCard = ((ToggleConfigItem) card);
                    } else if (card instanceof GrowthRecordItem) {
                        growthCard = ((GrowthRecordItem) card);
                    } else if (card instanceof VaccineRecordCard) {
                        vaccineCard = ((VaccineRecordCard) card);
                    } else if (card instanceof RecentInvoiceItem) {
                        recentInvoice = ((RecentInvoiceItem) card);
                    } else if (card instanceof ForumCardData) {
                        // Each forum card gets its own disposable container, handed to
                        // addDisposable so its work is tied to this view model's lifetime.
                        CompositeDisposable2 disposables = new CompositeDisposable2();
                        MainPageViewModel.this.addDisposable(disposables);
                        ((ForumCardData) card).setCardInfo(disposables);
                    } else if (card instanceof HabitCheckInFlowItem) {
                        habitFlowCard = ((HabitCheckInFlowItem) card);
                    } else if (card instanceof TodoListCardItem) {
                        hasTodo = true;
                    } else if (card instanceof TimelineSettingItem) {
                        csVipCard = ((TimelineSettingItem) card);
                    }
                }
                int offset = 0;
                // Current account book, used below only when the shortcut entrance is shown.
                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
                if (CreatePinnedShortcutService.showEntrance()) {
                    // The banner is inserted at index 1 only when the first card has type 7,
                    // shifting every later card down by one.
                    if (cards.size() > 0 && cards.get(0).getCardType() == 7) {
                        // 在第一个卡片后添加运营位卡片
                        cards.add(1, new BannerTipsItem(new ShortcutTipsConfig(false, accountBookVo.getAccountBookName())));
                        EventTracker6.logViewWithExtra("首页_中部运营位_浏览", accountBookVo.toIdNameJson());
                        offset = 1;
                    }
                }
                // Example: base 4, banner inserted gives 5; with seven cards the clamp keeps 5,
                // with three cards it becomes 3, so cards.add(minPosition, …) never gets an index
                // past the end.
                minPosition += offset;
                minPosition = Math.min(minPosition, cards.size());
                // These flags are computed after the banner insertion; for example [7, 11] becomes
                // [7, banner, 11] of size 3, so setSecondAfterHeader gets false.
                if (recordCard != null) {
                    // true only when the whole list is this single card of type 11.
                    recordCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 11);
                    // true only for exactly two cards: type 7 first and this card's type second.
                    recordCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 &&
                            cards.get(1).getCardType() == 11);
                }
                if (projectBookCard != null) {
                    projectBookCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 14);
                    projectBookCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 &&
                            cards.get(1).getCardType() == 14);
                }
                if (schedulerCard != null) {
                    schedulerCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 15);
                    schedulerCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 &&
                            cards.get(1).getCardType() == 15);
                }
                if (extraFunctionCard != null) {
                    extraFunctionCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 17);
                    extraFunctionCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7
                            && cards.get(1).getCardType() == 17);
                    EventTracker6.logView("首页_生活动态组件");
                }
                if (growthCard != null) {
                    EventTracker6.logView("首页_生长记录");
                }
                if (vaccineCard != null) {
                    EventTracker6.logView("首页_疫苗接种_浏览");
                }
                if (recentInvoice != null) {
                    recentInvoice.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 19);
                    recentInvoice.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 && cards.get(1).getCardType() == 19);
                }
                if (habitFlowCard != null) {
                    habitFlowCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 21);
                    habitFlowCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 &&
                            cards.get(1).getCardType() == 21);
                }
                if (csVipCard != null) {
                    csVipCard.setSingleCard(cards.size() == 1 && cards.get(0).getCardType() == 30);
                    csVipCard.setSecondAfterHeader(cards.size() == 2 && cards.get(0).getCardType() == 7 &&
                            cards.get(1).getCardType() == 30);
                }
                if (hasTodo) {
                    EventTracker6.logView("首页_待办卡片_浏览");
                }
                if (financeNews != null) {
                    // The index is taken after the banner insertion, so a news card at original
                    // position 2 is found at 3 when the banner was added.
                    int index = cards.indexOf(financeNews);
                    if (index < 4) {
                        // Example: minPosition 5 and news at index 2 gives 2, placing the pinned
                        // card ahead of the news.
                        minPosition = Math.min(minPosition, index); // 如果资讯落入前4位，则资讯的位置为最小位置
                    }
                }
                // Written before onNext so the main-thread consumer reads the value computed by
                // this same build.
                MainPageViewModel.this.minPosition = minPosition;

                emitter.onNext(cards);
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns -1 while no list has been published yet.
     */
    public final int findItemIndex(int cardType) {
        return items != null && items.getValue() != null ? indexOfType(items.getValue(), cardType) : -1;
    }

    /**
     * Linear scan returning the first card with the given type, or -1 if none matches.
     */
    public final int indexOfType(List<BaseCard> from, int type) {
        for (int i = 0; i < from.size(); i++) {
            BaseCard c = from.get(i);
            if (c.getCardType() == type)
                return i;
        }
        return -1;
    }

    /**
     * Every call starts a full reload with fresh module configuration, not only the first.
     */
    public MutableLiveData<List<BaseCard>> observeItems() {
        if (items == null) {
            items = new MutableLiveData<>();
        }
        reloadItems(69905);
        return items;
    }

    /**
     * Must be called before refreshItem or updateItem reports a change, because those write
     * straight to changedPosition.
     */
    public MutableLiveData<Integer> getChangedPosition() {
        if (changedPosition == null) {
            changedPosition = new MutableLiveData<>();
        }
        return changedPosition;
    }

    public void fetchConfig(Function1<ConfigBeanV2, Unit> listener) {
        // Hands this view model and the callback to MainVMKtHelper.loadAd.
        MainVMKtHelper.INSTANCE.loadAd(this, listener);
    }

    /**
     * Disposing first guarantees at most one build subscription at a time; the new one is also
     * tracked through addDisposable.
     */
    public final void reloadItems(final int reloadAction) {
        disposeLoadSubscription();
        addDisposable(loadDisposable = createLoadObservable(reloadAction).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread(), true)
                .subscribe(new Consumer<List<BaseCard>>() {
                    @Override
                    public void accept(List<BaseCard> cards) throws Exception {
                        // Drops the result if observeItems has never created the LiveData.
                        if (items == null) {
                            return;
                        }
                        if (cards != null) {
                            LogHelper.debug("MainPageViewModel", "刷新数据");
                            // An empty list is published as is, with neither pinned card nor
                            // footer.
                            if (cards.isEmpty()) {
                                items.setValue(cards);
                            } else {
                                // The size check runs before the footer is added; minPosition is
                                // at most the list size, so the insertion index is valid.
                                if (pinnedCard != null && cards.size() >= 3) {
                                    // 如果置顶卡片存在，则插入到最小位置
                                    cards.add(minPosition, pinnedCard);
                                }
                                // 添加底部Item
                                cards.add(new TypeThreeItem());
                                items.setValue(cards);
                                // The list is published before the wallet load starts so that its
                                // result can find the wallet entry through updateItem.
                                if (hasWallet) {
                                    loadWalletCard();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.error("", "utils", "MainPageViewModel", throwable);
                    }
                }));
    }

    /**
     * Does nothing unless the last build contained a budget card; the new card replaces the old
     * one through updateItem.
     */
    public final void loadBudgetCard() {
        if (hasBudgetCard) {
            final Observable<BudgetCardViewData> ob = Observable.create(new ObservableOnSubscribe<BudgetCardViewData>() {
                @Override
                public void subscribe(ObservableEmitter<BudgetCardViewData> emitter) throws Exception {
                    // Built on the io thread; any failure goes to the empty error consumer,
                    // leaving the existing card unchanged.
                    BudgetCardViewData budgetCard = HomePageDataFetcher.getInstance().buildBudgetCard();
                    HomeBoardRepository csAdLoader = new HomeBoardRepository();
                    budgetCard.setConfig(csAdLoader.getFlowBean2("budget_card", "预算卡片"));
                    emitter.onNext(budgetCard);
                    emitter.onComplete();
                }
            });
            addDisposable(ob.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                    .subscribe(new Consumer<BudgetCardViewData>() {
                        @Override
                        public void accept(BudgetCardViewData budgetCard) throws Exception {
                            updateItem(budgetCard);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }

    }

    /**
     * Loads wallet data on the io thread and swaps it into the published list through updateItem
     * on the main thread.
     */
    public final void loadWalletCard() {
        final Observable<WalletCard> observable = Observable.create(new ObservableOnSubscribe<WalletCard>() {
            @Override
            public void subscribe(ObservableEmitter<WalletCard> emitter) {
                long time = System.currentTimeMillis();
                WalletCard walletCard = HomePageDataFetcher.getInstance().getWalletEntry();
                HomeBoardRepository csAdLoader = new HomeBoardRepository();
                walletCard.setConfig(csAdLoader.getFlowBean2("wallet", "投资钱包"));
                LogHelper.debug("MainPageViewModel", "加载投资钱包耗时：" + (System.currentTimeMillis() - time));
                emitter.onNext(walletCard);
                emitter.onComplete();
            }
        });
        addDisposable(observable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Consumer<WalletCard>() {
                    @Override
                    public void accept(WalletCard walletCard) throws Exception {
                        updateItem(walletCard);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.error("", "utils", "MainPageViewModel", throwable);
                    }
                }));
    }

    /**
     * 刷新之前就存在的item
     */
    public final void refreshItem(int cardType) {
        // Without the LiveData or a published list there is nothing to refresh; a missing card
        // type is ignored.
        if (items == null) {
            return;
        }
        if (items.getValue() != null) {
            List<BaseCard> cards = items.getValue();
            int index = indexOfType(cards, cardType);
            if (index != -1) {
                LogHelper.debug("MainPageViewModel", "refreshItem：" + index);
                changedPosition.setValue(index);
            }
        }
    }

    /**
     * Takes effect only on the next reload, since only the build consumer inserts it.
     */
    public void setPinnedCard(AdsBoardData card) {
        this.pinnedCard = card;
    }

    /**
     * Mutates the published list in place and signals the index through changedPosition instead of
     * calling setValue on items.
     */
    public final void updateItem(final BaseCard t) {
        if (t == null) {
            return;
        }
        if (items == null) {
            return;
        }
        if (items.getValue() != null) {
            List<BaseCard> cards = items.getValue();
            // indexOf relies on equals, so a card with no equal entry already in the list is
            // silently dropped.
            int index = cards.indexOf(t);
            if (index != -1) {
                cards.set(index, t);
                LogHelper.debug("MainPageViewModel", "updateItem：" + index);
                changedPosition.setValue(index);
            }
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Matches the registration in the constructor so events stop reaching this view model once
        // it is cleared.
        EventBus.unregister(eventRegistration);
    }
}
