/*
 * Loads the user's own and shared account books into a position-indexed list, then copies batches
 * of accounts, categories, corporations and projects into the book at a chosen position. Each
 * batch method checks the needed ACL permission on the caller's thread and returns an error source
 * if it fails. Otherwise it builds a one-item Observable that re-reads the book by position, skips
 * it when it is checked, and writes each item whose name the book lacks on the io scheduler, then
 * completes on the main scheduler. loadBookSummaries must run first so positions are valid, and
 * subscriptions registered through addDisposable are released by dispose.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountBookBatchManager {
    /**
     * Owner books followed by friend books, in the same order loadBookSummaries emits their
     * summaries; the add methods take an index into this list, so a summary's position in the
     * emitted list is the position to pass back.
     */
    public List<AccountBookVo> accountBooks = new ArrayList<>();
    /**
     * Collects the subscriptions registered through addDisposable until dispose is called on it.
     */
    public CompositeDisposable2 disposables = new CompositeDisposable2();

    /**
     * 保存在线程的disposable
     */
    public void addDisposable(Disposable disposable) {
        disposables.insert(disposable);
    }

    /**
     * 批量添加账户
     *
     * @param accountBookPosition 要添加至的账本索引
     * @param accounts            账户信息
     */
    public AbstractSource addAccounts(final int accountBookPosition, final List<AccountVo> accounts) {
        // Reading the book here throws IndexOutOfBoundsException for a position outside
        // accountBooks, before any Observable is built.
        AccountBookVo book = accountBooks.get(accountBookPosition);
        // The permission check runs synchronously on the caller's thread; without ACCOUNT
        // permission nothing is queued and the returned source is built from the error instead.
        if (!AclPermissionUtils.applyPermissionToBook(book, AclPermission.ACCOUNT)) {
            return AbstractSource.error(new RuntimeException("no Permission"));
        }

        return AbstractSource.wrap(Observable.just(accountBookPosition)
                .map(new Function<Integer, AccountBookVo>() {
                    @Override
                    public AccountBookVo apply(Integer book) {
                        // The book is looked up again by position when the chain runs on the io
                        // thread, so it reflects accountBooks at that moment.
                        return accountBooks.get(book);
                    }
                })
                .filter(new ThrowingPredicate<AccountBookVo>() {
                    @Override
                    public boolean test(AccountBookVo book) {
                        // A checked book is filtered out, so the chain completes without writing
                        // anything and without an error.
                        return !book.isChecked();
                    }
                })
                .map(new Function<AccountBookVo, Boolean>() {
                    @Override
                    public Boolean apply(AccountBookVo book) throws Exception {
                        // Every name check and insert below goes through the target book's account
                        // service, so duplicates are judged only against that book.
                        AccountDao accountService = ServiceRegistry.getInstance(book).getAccountService();
                        for (AccountVo account : accounts) {
                            // 检测账户名称，重复的忽略
                            if (accountService.hasAccountNamed(account.getName())) {
                                continue;
                            }

                            // For a new root account, sub-accounts whose names already exist in
                            // the book are removed from the list getSubAccountList returns, and
                            // null entries are left in place. E.g. subs [A, B] with B already
                            // present leaves [A].
                            if (account.isRootAccount()) { // 父账户，需要检测子账户是否重复
                                List<AccountVo> subAccounts = account.getSubAccountList();
                                if (subAccounts != null) {  //如果没有子账户则不应检测
                                    Iterator<AccountVo> iterator = subAccounts.iterator();
                                    while (iterator.hasNext()) {
                                        AccountVo subAccount = iterator.next();
                                        if (subAccount != null && accountService.hasAccountNamed(subAccount.getName())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            // 添加账户
                            AccountGroupVo accountGroup = account.getAccountGroupVo();
                            // The sub-account pruning above has already run even when the entry is
                            // skipped here for having no group.
                            if (accountGroup == null) {
                                //AccountGroup为空，忽略当前账户
                                continue;
                            }
                            // 投资账户、基金账户特殊处理
                            addAccount(book, accountService, account, accountGroup);
                        }
                        // The value is discarded by ignoreElements; only completion or an error
                        // reaches the subscriber.
                        return true;
                    }
                })
                .ignoreElements()
                .subscribeOn(SchedulerProvider.io())//让处理在io线程中进行
                .observeOn(SchedulerProvider.getMainScheduler()));//让结果返回到主线程的Looper中
    }


    /**
     * Inserts one account by one of three paths chosen by group id: 24 and 25 fetch extra data by
     * the account's id from the default service holder and add through the book's BookManager tag
     * service, and any other group inserts through the given account service. An
     * AclPermissionException propagates out of the map in addAccounts and ends that stream with an
     * error, leaving later accounts unprocessed.
     */
    public final void addAccount(AccountBookVo book, AccountDao accountService, AccountVo accountVo, AccountGroupVo accountGroup) throws AclPermissionException {
        long addedId;
        if (accountGroup.getId() == 24L) {//判断是否为基金账户
            // 基金账户
            DefaultContent fundAccount = BookServiceHolder.getDefault().getAccountFundService().queryByBookId(accountVo.getId(), false);
            BookManager.TransactionProxyService tagService = BookManager.getInstance(book).getTagService();
            addedId = tagService.addAccountTransaction(accountVo, fundAccount, DeviceInfo.getAppName());
        } else if (accountGroup.getId() == 25L) {//判断是否为投资账户
            // 投资账户
            StockAccountItem investAccount = BookServiceHolder.getDefault().getAccountStockService().getAccountItem(accountVo.getId(), false);
            BookManager.TransactionProxyService tagService = BookManager.getInstance(book).getTagService();
            addedId = tagService.addAccountTemplate(accountVo, investAccount, DeviceInfo.getAppName());
        } else {
            // A child account is added as a top-level one: its parent id is reset to 0 and it
            // takes the parent's group, with the parent read from the default registry rather than
            // the target book.
            if (accountVo.hasParent()) {
                //查看是否有父账户
                AccountVo parentAccountVo = ServiceRegistry.getDefault().getAccountService().getAccount(accountVo.getParentId(), false);
                accountVo.setParentId(0L);
                if (parentAccountVo != null) {
                    accountVo.setAccountGroupVo(parentAccountVo.getAccountGroupVo());
                } else {
                    // When the parent is not found, the group falls back to the cached group with
                    // id 2.
                    accountVo.setAccountGroupVo(AccountGroupCache.getVo(2L));
                }
            }
            addedId = accountService.insertAccount(accountVo, DeviceInfo.getAppName());
        }
        // A zero id is taken as nothing added, so no widget or web notification is sent.
        if (addedId != 0) {
            WidgetManager.getInstance().notifyAction(10007, accountVo);
            WebEventNotifier.getInstance().notifyEmpty("addAccount");
        }
    }

    /**
     * 加载账本
     */
    public Observable<List<BookSummary>> loadBookSummaries() {
        // Nothing is read until subscription; the fetch and list rebuild then run on the io
        // scheduler, and one list of summaries is delivered on the main scheduler followed by
        // completion.
        return Observable.create(new ObservableOnSubscribe<List<BookSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookSummary>> emitter) {
                try {
                    List<AccountBookVo> ownerAccountBookVos = AccountBookService.getOwnerAccountBooks();
                    List<AccountBookVo> friendAccountBookVos = AccountBookService.getFriendAccountBooks();
                    // accountBooks is cleared only after both fetches return, so an
                    // AccountBookException from either leaves the previous list untouched and is
                    // passed to onError.
                    accountBooks.clear();
                    accountBooks.addAll(ownerAccountBookVos);
                    accountBooks.addAll(friendAccountBookVos);
                    List<BookSummary> books = new ArrayList<>();
                    // Summaries follow the same owner-then-friend order as accountBooks, so
                    // indices match: with 2 owner books and 1 friend book, summary 2 is the shared
                    // one and position 2 addresses it.
                    appendBookSummaries(ownerAccountBookVos, books, false);
                    appendBookSummaries(friendAccountBookVos, books, true);
                    emitter.onNext(books);
                    emitter.onComplete();
                } catch (AccountBookException e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler());
    }

    /**
     * 将AccountBookVo转换为BookSummary并添加至列表
     */
    public final void appendBookSummaries(List<AccountBookVo> accountBookVos, List<BookSummary> bookSummaries, boolean isShared) {
        // Adds one summary per book in input order, copying group, name and checked state, and
        // gives each the same shared flag; an empty input adds nothing.
        for (AccountBookVo accountBookVo : accountBookVos) {
            BookSummary bookSummary = new BookSummary();
            bookSummary.setShared(isShared);
            bookSummary.setGroup(accountBookVo.getGroup());
            bookSummary.setName(accountBookVo.getAccountBookName());
            bookSummary.setChecked(accountBookVo.isChecked());
            bookSummaries.add(bookSummary);
        }
    }

    /**
     * 批量添加分类
     * <p>
     * 规则：
     * 一级分类名称重复，则不保存
     * 一级分类名称不重复，则保存该分类及其下名称不重复的二级分类
     */
    public AbstractSource addCategories(final int accountBookPosition, final List<CategoryVo> categoryVos) {

        // Both category levels must be permitted, even when the batch holds only one level.
        if (!AclPermissionUtils.applyPermissionToBook(accountBooks.get(accountBookPosition), AclPermission.FIRST_LEVEL_CATEGORY)
                || !AclPermissionUtils.applyPermissionToBook(accountBooks.get(accountBookPosition), AclPermission.SECOND_LEVEL_CATEGORY)) {
            return AbstractSource.error(new RuntimeException("no Permission"));
        }

        return AbstractSource.wrap(Observable.just(accountBookPosition)
                .map(new Function<Integer, AccountBookVo>() {
                    @Override
                    public AccountBookVo apply(Integer book) {
                        return accountBooks.get(book);
                    }
                })
                .filter(new ThrowingPredicate<AccountBookVo>() {
                    @Override
                    public boolean test(AccountBookVo book) {
                        return !book.isChecked();
                    }
                })
                .map(new Function<AccountBookVo, Boolean>() {
                    @Override
                    public Boolean apply(AccountBookVo accountBookVo) {

                        //获得AccountBook的CategoryService
                        CategoryDao defaultCategoryService = ServiceRegistry.getDefault().getCategoryService();
                        // Parents and child categories are read from the default registry, while
                        // every name check and insert targets the chosen book's service.
                        CategoryDao categoryService = ServiceRegistry.getInstance(accountBookVo).getCategoryService();

                        for (CategoryVo categoryVo : categoryVos) {

                            // The name check comes first for every entry, so an existing name
                            // skips it at either level.
                            if (categoryService.existsByName(categoryVo.getName())) {
                                //分类命名重复则忽略
                                continue;
                            }

                            if (categoryVo.getLevel() == 1) {//判断是否为一级分类
                                //保存一级分类
                                long id;
                                // Type 0 is inserted with insertByCode and any other type with
                                // insertCategory; the same choice, made on the child's type, is
                                // used when a missing parent is created below.
                                if (categoryVo.getType() == 0) {
                                    id = categoryService.insertByCode(categoryVo.getName(), categoryVo.getIconName());
                                } else {
                                    id = categoryService.insertCategory(categoryVo.getName(), categoryVo.getIconName());
                                }
                                //查询一级分类下所有二级分类
                                List<CategoryVo> secondCategoryList = defaultCategoryService.listChildren(categoryVo.getId());
                                // Children are those of the incoming category's id in the default
                                // registry, not ones supplied in the batch; a null list leaves
                                // only the parent saved.
                                if (secondCategoryList == null) {
                                    continue;
                                }
                                for (CategoryVo secondCategoryVo : secondCategoryList) {
                                    //筛选没有重名的二级分类
                                    if (!categoryService.existsByName(secondCategoryVo.getName())) {
                                        // Each child is checked by name on its own, so a new
                                        // parent can be saved with only part of its children.
                                        categoryService.insertWithNames(id, secondCategoryVo.getName(), secondCategoryVo.getIconName());
                                    }
                                }

                            } else {//对二级分类处理

                                // Any level other than 1 is handled as a child: its parent is
                                // found by parentId in the default registry, and an entry whose
                                // parent is not found there is skipped.
                                CategoryVo combineFirst = defaultCategoryService.findById(categoryVo.getParentId());
                                if (combineFirst == null) continue;
                                long combineId;
                                // E.g. child 'Taxi' whose default parent is 'Transport': if the
                                // book has no 'Transport' it is created first and its new id used,
                                // otherwise the existing row's id is reused; 'Taxi' is then
                                // inserted under that id.
                                if (!categoryService.existsByName(combineFirst.getName())) {
                                    //账本中该一级分类不存在，现添加一级分类
                                    if (categoryVo.getType() == 0) {
                                        combineId = categoryService.insertByCode(combineFirst.getName(), combineFirst.getIconName());
                                    } else {
                                        combineId = categoryService.insertCategory(combineFirst.getName(), combineFirst.getIconName());
                                    }
                                } else {
                                    combineId = categoryService.findByName(combineFirst.getName()).getId();
                                }
                                //保存二级分类
                                categoryService.insertWithNames(combineId, categoryVo.getName(), categoryVo.getIconName());

                            }
                        }

                        return true;
                    }
                }).ignoreElements()
                .subscribeOn(SchedulerProvider.io())//让处理在io线程中进行
                .observeOn(SchedulerProvider.getMainScheduler()));//让结果返回到主线程的Looper中
    }

    /**
     * 批量添加商家
     */
    public AbstractSource addCorporations(final int accountBookPosition, final List<CorporationVo> corporationVos) {

        // Same order as addAccounts: position lookup and PROJECT_MEMBER_STORE check on the
        // caller's thread, then the write chain on the io scheduler.
        AccountBookVo bookVo = accountBooks.get(accountBookPosition);

        if (!AclPermissionUtils.applyPermissionToBook(bookVo, AclPermission.PROJECT_MEMBER_STORE)) {
            return AbstractSource.error(new RuntimeException("no Permission"));
        }

        return AbstractSource.wrap(Observable.just(accountBookPosition)
                .map(new Function<Integer, AccountBookVo>() {
                    @Override
                    public AccountBookVo apply(Integer book) {
                        return accountBooks.get(book);
                    }
                })
                .filter(new ThrowingPredicate<AccountBookVo>() {
                    @Override
                    public boolean test(AccountBookVo book) {
                        return !book.isChecked();
                    }
                })
                .map(new Function<AccountBookVo, Boolean>() {
                    @Override
                    public Boolean apply(AccountBookVo bookVo) {

                        // Names are checked against the book's corporation service, but new rows
                        // are added through BookManager's project service.
                        CorporationDao projectService = ServiceRegistry.getInstance(bookVo).getCorporationService();
                        for (CorporationVo projectVo : corporationVos) {
                            if (projectService.existsByName(projectVo.getName())) {
                                //商家命名重复则忽略
                                continue;
                            }
                            try {
                                // Only name and icon are copied; the new row's type is always 2.
                                CorporationVo rowVo = new CorporationVo();
                                rowVo.setName(projectVo.getName());
                                rowVo.setIconName(projectVo.getIconName());
                                rowVo.setType(2);
                                long id = BookManager.getInstance(bookVo).getProjectService().add(rowVo);
                                // An id of -1 means nothing was added, so no web event is sent.
                                if (id != -1) {
                                    WebEventNotifier.getInstance().notifyEmpty("addCorporation");
                                }
                            } catch (AclPermissionException e) {
                                // Wrapping lets the mapper throw the checked exception; it ends
                                // the stream with an error and the remaining corporations are not
                                // processed.
                                throw new RuntimeException(e);
                            }
                        }
                        return true;
                    }
                })
                .ignoreElements()
                .subscribeOn(SchedulerProvider.io())//让处理在io线程中进行
                .observeOn(SchedulerProvider.getMainScheduler()));//让结果返回到主线程的Looper中
    }

    /**
     * 批量添加项目
     */
    public AbstractSource addProjects(final int accountBookPosition, final List<ProjectVo> projectVos) {

        AccountBookVo bookVo = accountBooks.get(accountBookPosition);

        // Projects use the same PROJECT_MEMBER_STORE permission as corporations.
        if (!AclPermissionUtils.applyPermissionToBook(bookVo, AclPermission.PROJECT_MEMBER_STORE)) {
            return AbstractSource.error(new RuntimeException("no Permission"));
        }

        return AbstractSource.wrap(Observable.just(accountBookPosition)
                .map(new Function<Integer, AccountBookVo>() {
                    @Override
                    public AccountBookVo apply(Integer book) {
                        return accountBooks.get(book);
                    }
                })
                .filter(new ThrowingPredicate<AccountBookVo>() {
                    @Override
                    public boolean test(AccountBookVo book) {
                        return !book.isChecked();
                    }
                })
                .map(new Function<AccountBookVo, Boolean>() {
                    @Override
                    public Boolean apply(AccountBookVo accountBookVo) {

                        ProjectDao projectService = ServiceRegistry.getInstance(accountBookVo).getTagService();
                        for (ProjectVo projectBook : projectVos) {
                            // Type 1 entries are matched against existing rows by code, with the
                            // name passed as the code; other types are matched by name.
                            if (projectBook.getType() == 1) {
                                if (projectService.getProjectByCode(projectBook.getName()) != null) {
                                    continue;
                                }
                            } else {
                                if (projectService.getProjectByName(projectBook.getName()) != null) {
                                    continue;
                                }
                            }
                            // The item travels in a TransactionQuery3: name in accountName, icon
                            // name in memo and type in level, added through the book's template
                            // service.
                            TransactionQuery3 transactionQuery3 = new TransactionQuery3();
                            transactionQuery3.setAccountName(projectBook.getName());
                            transactionQuery3.setMemo(projectBook.getIconName());
                            transactionQuery3.setLevel(projectBook.getType());
                            try {
                                long id = BookManager.getInstance(accountBookVo).getTemplateService().add(transactionQuery3);
                                if (id != -1) {
                                    // The same type that chose the duplicate lookup chooses which
                                    // web event is sent.
                                    if (projectBook.getType() == 1) {
                                        WebEventNotifier.getInstance().notifyEmpty("addProject");
                                    } else {
                                        WebEventNotifier.getInstance().notifyEmpty("addMember");
                                    }
                                }
                            } catch (AclPermissionException e) {
                                // As in addCorporations, this ends the stream and skips the rest
                                // of the batch.
                                throw new RuntimeException(e);
                            }
                        }
                        return true;
                    }
                }).ignoreElements()
                .subscribeOn(SchedulerProvider.io())//让处理在io线程中进行
                .observeOn(SchedulerProvider.getMainScheduler()));//让结果返回到主线程的Looper中
    }

    /**
     * Releases the subscriptions collected through addDisposable.
     */
    public void dispose() {
        disposables.dispose();
    }
}
