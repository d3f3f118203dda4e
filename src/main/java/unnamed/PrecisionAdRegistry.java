/*
 * Turns transaction and account records into reactive payloads for an ad data provider.
 * mapProviderCode translates account-group ids into provider codes, and registerProcessors
 * installs one loader per code on the provider from WidgetManager. The transaction and account
 * loaders first ask that provider for a collection config, using a preliminary payload, and return
 * null when none applies. Otherwise each loader builds an Observable that queries services on the
 * Schedulers.getIo() scheduler and zips or maps the results into the final payload. Account and
 * asset payloads also carry the current book's store ID, or an empty string when no book is open.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.BiFunction;
import android.text.TextUtils;

import com.beltezo.base.provider.PrecisionAdProvider;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准广告数据处理器注册
 */
public final class PrecisionAdRegistry {

    /**
     * 账户分组ID转换为广告数据类型
     *
     * @param storageCode long
     * @return int
     */
    public static int getProviderCode(long storageCode) {
        // Only delegates. Both collectors below call this for every group id they visit.
        return mapProviderCode(storageCode);
    }

    /**
     * 常量转换，未知的分组ID返回0
     *
     * @param value long
     * @return int
     */
    public static int mapProviderCode(long value) {
        // 0 means "no provider code". Both collectors below skip ids that map to 0.
        int adCode = 0;

        // Fixed lookup of ten group ids, for example 14 → 10002 and 12 → 10009. Any other id
        // returns 0.
        if (2L == value) {
            adCode = 10001;

        } else if (5L == value) {
            adCode = 10003;

        } else if (6L == value) {
            adCode = 10004;

        } else if (7L == value) {
            adCode = 10007;

        } else if (8L == value) {
            adCode = 10008;

        } else if (14L == value) {
            adCode = 10002;

        } else if (24L == value) {
            adCode = 10005;

        } else if (25L == value) {
            adCode = 10006;

        } else if (15L == value) {
            adCode = 10010;

        } else if (12L == value) {
            adCode = 10009;
        }

        return adCode;
    }

    /**
     * 注册数据加工
     */
    public static void registerProcessors() {
        // Each key below is a provider code. The account and asset processors are given the same
        // code as their accountType, so their payloads report the key they were registered under.
        PrecisionAdProvider provider = WidgetManager.getPrecisionAdProvider();

        // 交易数据加工
        provider.registerDataProcessor(1, new TransactionProcessor());

        // 账户数据加工
        provider.registerDataProcessor(10007, new AccountProcessor(10007));
        provider.registerDataProcessor(10008, new AccountProcessor(10008));
        provider.registerDataProcessor(10001, new AccountProcessor(10001));

        // 资产数据加工
        provider.registerDataProcessor(10002, new AssetProcessor(10002));
        provider.registerDataProcessor(10003, new AssetProcessor(10003));
        provider.registerDataProcessor(10005, new AssetProcessor(10005));
        provider.registerDataProcessor(10006, new AssetProcessor(10006));
        provider.registerDataProcessor(10004, new AssetProcessor(10004));
    }

    /**
     * 交易数据加工
     */
    public static final class TransactionProcessor implements SourceLoader<TransactionVo, AdEvent> {
        @Override
        public Observable<AdEvent> load(final TransactionVo source) {
            // A null transaction yields a null Observable rather than an empty one. The caller
            // must check for it.
            if (source == null) {
                return null;
            }

            // This preliminary event has count 0 and no account data. It is used only to ask the
            // provider for the collection config.
            AdEvent addEvent = buildEvent(source, 0, null);
            ItemState config = WidgetManager.getPrecisionAdProvider().
                    getCollectionRequest(addEvent, ItemState.class);

            // Collection needs a config and isChecked. Without them, no Observable is built.
            if (config == null || !config.isChecked()) {
                // 无采集配置或未开启采集，返回null
                return null;
            }

            // 交易笔数
            Observable<Long> countSource = new Observable<Long>() {
                @Override
                public void subscribeActual(Observer<? super Long> observer) {
                    // The Disposable is empty, so this source runs to completion once subscribed
                    // and cannot be stopped partway.
                    observer.onSubscribe(Disposables.empty());
                    long count = 0;
                    // When isSelectable is false the count stays 0, but the event is still
                    // emitted.
                    if (config.isSelectable()) {
                        // 允许采集
                        count = ServiceRegistry.getDefault().getTransactionService().getTransactionCount();
                    }
                    observer.onNext(count);
                    observer.onComplete();
                }
            };

            // 账户树
            Observable<RequestParams> accountSource = null;
            // Account data is added only when the config has an item and the transaction has an
            // account. The nested processor may still return null if it finds no config.
            if (config.getItem() != null && source.getAccountVo() != null) {
                AccountProcessor processor = new AccountProcessor();
                accountSource = processor.load(source.getAccountVo());
            }

            // A missing account stream is replaced by RequestParams.EMPTY. zip needs both sources
            // to emit, so this keeps the event from waiting on a stream that does not exist.
            return Observable.zip(accountSource == null ? Observable.just(RequestParams.EMPTY) : accountSource, countSource,
                    new BiFunction<RequestParams, Long, AdEvent>() {
                        @Override
                        public AdEvent apply(RequestParams accountBody, Long count) throws Exception {
                            // The final event is rebuilt with the real count and account data in
                            // place of the preliminary placeholders.
                            return buildEventFromVo(source,
                                    count, accountBody);
                        }
                    }).subscribeOn(Schedulers.getIo());
        }

        /**
         * 构建广告事件Event
         * @param vo TransactionVo
         * @param count long
         * @param accountBody RequestParams
         * @return AdEvent
         */
        public static AdEvent buildEventFromVo(TransactionVo vo, long count, RequestParams accountBody) {
            return buildEvent(vo, count, accountBody);
        }

        /**
         * 构建广告事件
         * @param vo TransactionVo
         * @param count long
         * @param accountBody RequestParams
         * @return AdEvent
         */
        public static AdEvent buildEvent(TransactionVo vo, long count, RequestParams accountBody) {
            // 分类树，跳过根分类
            CategoryVo categoryVo = vo.getCategoryVo();
            // Names are collected from the leaf category up through its parents, so the most
            // specific name comes first.
            List<String> categoryNames = new ArrayList<>();
            // Each pass moves to the parent whether or not the name was kept, so the loop ends
            // when it passes the top category.
            while (categoryVo != null) {
                String name = categoryVo.getName();
                // Skips empty names, "root" (case-sensitive) and "incomeroot" (any case), so root
                // categories never appear in the list.
                if (!TextUtils.isEmpty(name) && !"root".equals(name)
                        && !"incomeroot".equalsIgnoreCase(name)) {
                    categoryNames.add(name);
                    categoryVo = categoryVo.getParent();
                } else {
                    categoryVo = categoryVo.getParent();
                }
            }

            // Type 0 maps to event 2 and type 1 to event 3. Any other type keeps -1.
            int event = -1;
            if (vo.getType() == 0) {
                event = 2;
            } else if (vo.getType() == 1) {
                event = 3;
            }

            // The event's last time argument is the current clock, separate from the transaction's
            // trade time.
            AdEvent addEvent = new AdEvent(event, categoryNames, count,
                    vo.getCost(), vo.getTradeTime(), System.currentTimeMillis(), accountBody);

            // Tags come from app preferences read at build time, not from the transaction itself.
            if (!CommonPreferences.hasAccFinancePage()) {
                addEvent.addTag("hasNoAccFinance");
            }

            if (CommonPreferences.isFirstRunning()) {
                addEvent.addTag("isFirstRunning");
            }

            return addEvent;
        }
    }

    /**
     * 账户数据加工
     */
    public static final class AccountProcessor implements SourceLoader<AccountVo, RequestParams> {
        /** 数据处理器类型 */
        public int accountType;
        /** 采集配置 */
        public Item config;

        /**
         * null selects the Item constructor, since an int cannot be null. The result is an
         * always-on config and accountType 0.
         */
        public AccountProcessor() {
            this(null);
        }

        /**
         * config stays null here, so load fetches it from the provider the first time it runs.
         */
        public AccountProcessor(int accountType) {
            this.accountType = accountType;
        }

        /**
         * A null config is replaced with an all-true Item, so this constructor never leaves config
         * null.
         */
        public AccountProcessor(Item config) {
            this.config = config;
            if (config == null) {
                // All three flags are true, so isEnabled passes and account counting runs.
                this.config = new Item(true, true, true);
            }
        }

        @Override
        public Observable<RequestParams> load(final AccountVo source) {
            if (source == null) {
                return null;
            }

            // Preliminary params with accountNum 0, used only for the config lookup below.
            RequestParams params = createRequestBody(collectGroupIds(source), source.getName(), 0);
            // The fetched config is stored in the field, so later calls on this processor reuse it
            // without asking again.
            if (config == null) {
                config = WidgetManager.getPrecisionAdProvider()
                        .getCollectionRequest(params, Item.class);
            }

            // Still null after the lookup means the provider has no config for these params, so
            // nothing is collected.
            if (config == null) {
                // 无采集配置，返回null
                return null;
            }

            // 返回真正的业务可观察者
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int accountNum = 0;
                    // With collection disabled, 0 is emitted instead of the account count.
                    if (config.isEnabled()) {
                        // 允许采集
                        accountNum = ServiceRegistry.getDefault().getAccountService().listAccountsByFlags(false, false).size();
                    }
                    emitter.onNext(accountNum);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.getIo()).observeOn(Schedulers.getIo())
                    .map(new Function<Integer, RequestParams>() {
                        @Override
                        public RequestParams apply(Integer number) throws Exception {
                            // Group ids are collected again inside map, so they match the group
                            // tree at the time of subscription, not the time load was called.
                            List<Long> groups = collectAccountIds(AccountProcessor.this, source);
                            return buildAccountInfo(AccountProcessor.this, groups, source.getName(), number);
                        }
                    });
        }

        /**
         * 构建响应参数
         * @param processor AccountProcessor
         * @param groups List long
         * @param name String
         * @param accountNum int
         * @return RequestParams
         */
        public static RequestParams buildAccountInfo(AccountProcessor processor, List groups, String name, int accountNum) {
            // A static hop into the instance method, so the processor's accountType goes into the
            // params.
            return processor.createRequestBody(groups, name, accountNum);
        }

        /**
         * 创建请求体
         * @param groups List long
         * @param name String
         * @param accountNum int
         * @return RequestParams
         */
        public final RequestParams createRequestBody(List<Long> groups, String name, int accountNum) {
            // The store ID is read each time a body is built. Without a current book it is "", not
            // null.
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            String storeId = (bookVo != null) ? bookVo.getStoreID() : "";
            return new RequestParams(accountType, groups, name, accountNum, storeId);
        }

        /**
         * 收集账户分组
         * @param last AccountVo
         * @return List
         */
        public static List collectAccountIds(AccountProcessor processor, AccountVo last) {
            return processor.collectGroupIds(last);
        }

        /**
         * 收集分组标识
         * @param last AccountVo
         * @return List
         */
        public final List<Long> collectGroupIds(final AccountVo last) {
            // An empty list, never null, for a missing account or group.
            List<Long> ids = new ArrayList<>();
            if (last == null) {
                return ids;
            }

            AccountGroupVo target = last.getAccountGroupVo();
            if (target == null) {
                return ids;
            }

            // 下钻
            AccountGroupVo firstGroup = target;
            // Walks down from the account's group through sub-groups first. Only nonzero codes not
            // already in the list are added.
            while (firstGroup != null) {
                long storageCode = firstGroup.getId();
                long code = PrecisionAdRegistry.getProviderCode(storageCode);
                // ids holds Long, and code is boxed to Long, so contains compares values and drops
                // duplicates.
                if (0L != code && !ids.contains(code)) {
                    ids.add(code);
                }
                firstGroup = firstGroup.getSubAccountGroup();
            }

            // 上钻
            AccountGroupVo finalGroup = target;
            // Then walks up from the same group to the top. The starting group is seen twice, but
            // the duplicate check adds its code only once.
            while (finalGroup != null) {
                long storageCode = finalGroup.getId();
                long code = PrecisionAdRegistry.getProviderCode(storageCode);
                if (0L != code && !ids.contains(code)) {
                    ids.add(code);
                }
                // Parents are looked up by id in AccountGroupCache. The walk ends when the lookup
                // returns null.
                finalGroup = AccountGroupCache.getVo(finalGroup.getParentAccountGroupId());
            }

            return ids;
        }
    }

    /**
     * 资产数据加工
     */
    public static final class AssetProcessor implements SourceLoader<Integer, AssetResult> {
        /** 数据处理器类型 */
        public int accountType;

        public AssetProcessor(int accountType) {
            this.accountType = accountType;
        }

        @Override
        public Observable<AssetResult> load(Integer source) {
            // The Integer argument is not read. The payload is built from the account service
            // alone.
            ObservableSource<List<AssetResult.AccountItem>> accountInfo = createAccountsSource();
            ObservableSource<Integer> assetNum = createCountSource();

            // zip pairs the first emission of each source. Each source emits exactly once, so the
            // result is one AssetResult.
            return Observable.zip(accountInfo, assetNum, new BiFunction<List<AssetResult.AccountItem>, Integer, AssetResult>() {
                @Override
                public AssetResult apply(List<AssetResult.AccountItem> list,
                                         Integer integer) throws Exception {
                    return buildAssetResult(AssetProcessor.this, list, integer);
                }
            }).subscribeOn(Schedulers.getIo());
        }

        /**
         * 构建资产请求结果
         * @param processor AssetProcessor
         * @param list List
         * @param integer int
         * @return AssetResult
         */
        public static AssetResult buildAssetResult(AssetProcessor processor, List list, int integer) {
            // A static hop into the instance method, so the processor's accountType goes into the
            // result.
            return processor.createAssetResult(list, integer);
        }

        /**
         * 创建请求体
         * @param accountTree List
         * @param assetNum int
         * @return AssetResult
         */
        public final AssetResult createAssetResult(List<AssetResult.AccountItem> accountTree, int assetNum) {
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            // Same store ID rule as the account body: "" when no book is open.
            String storeId = (bookVo != null) ? bookVo.getStoreID() : "";
            return new AssetResult(accountType, accountTree, assetNum, storeId);
        }

        /**
         * 收集资产分组
         * @param last AccountVo
         * @return List
         */
        public static List collectAssetGroupIds(AssetProcessor processor, AccountVo last) {
            return processor.collectAssetIds(last);
        }

        /**
         * 收集资产标识
         * @param last AccountVo
         * @return List
         */
        public final List<Long> collectAssetIds(final AccountVo last) {
            // An empty list, never null, for a missing account or group.
            List<Long> ids = new ArrayList<>();
            if (last == null) {
                return ids;
            }

            AccountGroupVo target = last.getAccountGroupVo();
            if (target == null) {
                return ids;
            }

            // 上钻
            AccountGroupVo finalGroup = target;
            // Walks up from the account's group only. Unlike the account collector, it does not go
            // down into sub-groups.
            while (finalGroup != null) {
                long storageCode = finalGroup.getId();
                long code = PrecisionAdRegistry.getProviderCode(storageCode);
                // Only nonzero codes are kept. There is no duplicate check here, but a repeated
                // code would need a repeated group id on the path.
                if (0L != code) {
                    ids.add(code);
                }
                finalGroup = AccountGroupCache.getVo(finalGroup.getParentAccountGroupId());
            }

            return ids;
        }

        /**
         * 创建账户数据源
         * @return SourceObservable List AccountItem
         */
        public final ObservableSource<List<AssetResult.AccountItem>> createAccountsSource() {
            return new ObservableSource<List<AssetResult.AccountItem>>() {
                @Override
                public void subscribe(Observer<? super List<AssetResult.AccountItem>> observer) {
                    // The Disposable is empty, so the service query below always runs to the end
                    // once subscribed.
                    observer.onSubscribe(Disposables.empty());
                    List<AccountVo> leafAccounts = ServiceRegistry.getDefault().getAccountService().listAccountsByFlags(false, false);
                    // A null service result is treated as no accounts, so an empty item list is
                    // emitted.
                    if (leafAccounts == null) {
                        leafAccounts = new ArrayList<>();
                    }
                    List<AssetResult.AccountItem> items = new ArrayList<>();
                    for (AccountVo item : leafAccounts) {
                        // One item per account, holding its name and the codes of its group chain
                        // from leaf to top.
                        items.add(new AssetResult.AccountItem(item.getName(), collectAssetGroupIds(AssetProcessor.this, item)));
                    }
                    observer.onNext(items);
                    observer.onComplete();
                }
            };
        }

        /**
         * 创建账户数量源
         * @return SourceObservable int
         */
        public final ObservableSource<Integer> createCountSource() {
            return new ObservableSource<Integer>() {
                @Override
                public void subscribe(Observer<? super Integer> observer) {
                    observer.onSubscribe(Disposables.empty());
                    List<AccountVo> accountVos = ServiceRegistry.getDefault().getAccountService().listAccountsByFlags(false, false);
                    // Emits the number of accounts from the same service query as
                    // createAccountsSource. That query runs a second time here.
                    observer.onNext(accountVos.size());
                    observer.onComplete();
                }

            };
        }
    }
}
