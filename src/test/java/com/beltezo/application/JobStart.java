package com.beltezo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;
import com.beltezo.R;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.biz.splash.newguide.NewGuideRecommendActivity;
import com.beltezo.biz.splash.presplash.PreSplashActivity;
import com.beltezo.data.kv.StatisticData;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.vendor.http.BaseUrlLRU;
import com.beltezo.vendor.http.Networker;
import com.google.gson.Gson;
import java.util.Collections;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import sun.misc.Unsafe;
import unnamed.AccountBookManager;
import unnamed.AccountGroupCache;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.CloudAccountBook;
import unnamed.CategoryDao;
import unnamed.DaoManager;
import unnamed.Networker2;
import unnamed.ServiceRegistry;
import unnamed.AppPreferences;
import unnamed.SuiteLoadManager;
import unnamed.ToastUtils;

/** What the app's start sets up before a screen opens, for the tests; and the text of the last toast. */
public final class JobStart {
    private JobStart() {
    }

    /**
     * The Application in the base fields (both BaseApplications, as ApplicationContext sets them), the context
     * holders, toasts. Each test is a new process start: AppContextHolder3 keeps the Application it first saw, so it
     * is pointed at this test's one.
     */
    public static Application app() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = BaseApplication.instance = app;
        com.beltezo.BaseApplication.init(app, false);
        AppContextHolder.application = AppContextHolder.context = AppContextHolder.appContext = AppContextHolder.APPLICATION = app;
        try {
            Field held = Class.forName("unnamed.AppContextHolder3").getDeclaredField("context");
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(held), unsafe.staticFieldOffset(held), app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ToastUtils.init(app);
        composeRestart();
        return app;
    }

    /**
     * Compose's main dispatcher is made once per JVM. A test that ends with a dispatch posted leaves it marked
     * "posted" while the looper reset drops the post, and no later screen recomposes: post it again, as a new
     * start begins with nothing pending.
     */
    private static void composeRestart() {
        try {
            Field main = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
            main.setAccessible(true);
            if (!((kotlin.Lazy<?>) main.get(null)).isInitialized()) {
                return;
            }
            CoroutineDispatcher dispatcher = (CoroutineDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
            boolean stuck = false;
            for (String name : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field posted = AndroidUiDispatcher.class.getDeclaredField(name);
                posted.setAccessible(true);
                stuck |= posted.getBoolean(dispatcher);
                posted.setBoolean(dispatcher, false);
            }
            if (stuck) {
                dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> { });
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Also MMKV and the router, as ApplicationContext.initApp starts them (server calls and routes need them). */
    public static Application withRouter() throws Exception {
        Application app = app();
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app);
        MRouter.initApplication(app);
        MRouter.init();
        // the router is started once per JVM and keeps its first Application: point it at this test's, as a new start would
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        return app;
    }

    /** Waits (the request runs on an io thread) until the last toast says {@code text}, at most 5 s; returns it. */
    public static String awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && (ShadowToast.getLatestToast() == null || !text.equals(toast())); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowToast.getLatestToast() == null ? null : toast();
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A new local book in {@code folder}, made the current one, its database created. */
    public static AccountBookVo openBook(String folder) throws Exception {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        AccountBookManager.getInstance().setCurrentBook(book);
        DaoManager.getInstance(book.getOpenOptions()).getProfileDao().first();
        return book;
    }

    /** Removes the phone's books earlier tests left (their folder outlives a test in one JVM). */
    public static void noPhoneBooks() throws Exception {
        BookStorage books = BookStorage.getInstance(null);
        for (AccountBookVo left : books.listAccountBooks()) {
            books.removeBook(left, false);
        }
    }

    /** An account of the current book in root group {@code group} (3 cash, 16 lent), stored. */
    public static AccountVo account(String name, long group) throws Exception {
        AccountVo account = new AccountVo(name, "CNY");
        account.setAccountGroupVo(AccountGroupCache.getRootVo(group));
        account.setId(BookManager.getDefault().getAccountService().addAccount(account, "test"));
        return account;
    }

    /** A payout category {@code parent}/{@code child} of the current book (the parent made by insertByCode, the add-category page's payout call); the child's id. */
    public static long category(String parent, String child) {
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        return categories.insertWithNames(categories.insertByCode(parent, "icon_a"), child, "icon_b");
    }

    /** A payout stored as the add-transaction page stores it. */
    public static void payout(AccountVo account, long category, double cost, String memo, long time) throws Exception {
        payout(account, category, cost, memo, time, ProjectVo.emptyProject());
    }

    /** A payout of a project, stored as the add-transaction page stores it. */
    public static void payout(AccountVo account, long category, double cost, String memo, long time, ProjectVo project)
            throws Exception {
        trade(0, account, category, cost, memo, time, CorporationVo.emptyCorporation(), project, ProjectVo.emptyMember());
    }

    /** A payout (0) or income (1), stored as the add-transaction page stores it. */
    public static void trade(int type, AccountVo account, long category, double cost, String memo, long time,
            CorporationVo corporation, ProjectVo project, ProjectVo member) throws Exception {
        TransactionVo trans = new TransactionVo();
        trans.setType(type);
        trans.setCost(cost);
        trans.setCategoryVo(ServiceRegistry.getDefault().getCategoryService().findById(category));
        trans.setAccountVo(account);
        trans.setTradeTime(time);
        trans.setMemo(memo);
        trans.setSourceKey("");
        trans.setCorporation(corporation);
        trans.setProject(project);
        trans.setMember(member);
        BookManager.getDefault().getReimbursementService().saveTradeTransaction(trans, type, "test", true, true);
    }

    /** The launcher's start: the splash asks for the consent, the user agrees on its page; the splash, given the answer. */
    public static SplashScreenActivity consent(OpenPages pages) {
        Application app = ApplicationProvider.getApplicationContext();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager on a device
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
        SplashScreenActivity splash = pages.keep(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        Intent consent = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(splash).getNextStartedActivity(); // the same start: the consent page
        PrivacyDialogActivity consentPage = pages.keep(Robolectric.buildActivity(PrivacyDialogActivity.class, consent)).setup().get();
        consentPage.findViewById(R.id.confirmBtn).performClick();
        Shadows.shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        return splash;
    }

    /**
     * A first launch as a user passes it: the consent, the guide (no server answers it) with its default pick, the
     * bundled standard suite; then home, where the book the guide made (标准理财) is tapped, the current book.
     */
    public static Activity guideBook(OpenPages pages) throws Exception {
        Intent preSplash = next(consent(pages));
        assertEquals(PreSplashActivity.class.getName(), preSplash.getComponent().getClassName());
        assertTrue(await(() -> !SuiteLoadManager.getInstance().needsLoad())); // the bundled templates are stored
        Activity loading = pages.keep(Robolectric.buildActivity(PreSplashActivity.class, preSplash)).setup().get();
        Activity welcome = open(pages, next(loading)); // the guide request gets no answer
        assertEquals(NewGuideRecommendActivity.class, welcome.getClass());
        welcome.findViewById(R.id.select_template_btn).performClick();
        Activity templates = open(pages, next(welcome));
        assertEquals(NewGuideCreateTemplateActivity.class, templates.getClass());
        // the bundled standard suite is listed (the guide shows it as 标准账本) and picked by default
        assertTrue(step(() -> texts(templates.getWindow().getDecorView()).contains("标准账本")));
        templates.findViewById(R.id.ok_btn).performClick();
        Activity home = open(pages, next(templates));
        assertEquals(HomeActivity.class, home.getClass());
        View root = home.getWindow().getDecorView();
        assertTrue(step(() -> texts(root).contains("标准理财")));
        tap(root, "标准理财");
        for (Activity guide : new Activity[] {welcome, templates}) { // no server answers the guide's pages: their
            ((BaseActivity) guide).handler.removeCallbacksAndMessages(null); // re-posted config reads are dropped,
        } // so that later pages' setup() can idle the main looper
        return home;
    }

    /** Undoes {@link #consent}'s start: the preferences, the client and the books outlive a test in this JVM. */
    public static void forgetStart(Networker2 client) throws Exception {
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        AppPreferences.setCurrentLocalTemplateVersion(0);
        AppPreferences.setClientVersionCode(-1);
        AppPreferences.setNewInstalledShowFinance(false);
        Networker.networker = client;
        noPhoneBooks();
        AccountBookManager.getInstance().clearCurrentBook();
        GlobalContext.INSTANCE.stopKoin(); // MyMoneyApplication.onCreate starts it again in the next test of this sandbox
    }

    /**
     * Opens a page as setup() does but for making it visible, whose idling of the main looper would never end: the
     * guide's pages re-post their read of the config server's texts until these arrive, and no server gives them.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(OpenPages pages, Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return pages.keep(Robolectric.buildActivity(type, intent)).create().start().postCreate(null).resume().postResume().get();
    }

    /** The next screen {@code from} starts (the router may start it from its own thread). */
    public static Intent next(Activity from) throws InterruptedException {
        assertTrue(step(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        return intent;
    }

    /** The next screen of the given page class that {@code from} starts, past those it starts before it. */
    public static Intent next(Activity from, Class<? extends Activity> page) throws InterruptedException {
        Intent intent = next(from);
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = next(from);
        }
        return intent;
    }

    /** Lets io threads and the main looper run until {@code done} holds, at most 5 s; returns whether it holds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    /**
     * As {@link #await}, for pages that re-post a step until a server answers (the first-launch guide's read of the
     * config server's texts), so that the main looper is never idle: its due tasks run one by one (at most 100 a
     * round) and its clock moves on 10 ms a round, at most 10 s of its time.
     */
    public static boolean step(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            for (int task = 0; task < 100 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        return done.getAsBoolean();
    }

    /** The texts a screen shows under {@code view}, laid out on a 1080 x 3000 screen first. */
    public static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The first view under {@code view} (depth first) that is a TextView showing {@code text}, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view (or the nearest ancestor that takes taps) that {@link #find} finds showing {@code text}. */
    public static void tap(View view, String text) {
        View item = find(view, text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static volatile Function<Request, String> answer;

    /**
     * The app's servers answered by {@code answer} (the request's JSON body; null answers 404) until
     * {@link #realServers()}. The app's own client gets one more interceptor, last before the network, once per JVM:
     * service proxies the app keeps (object singletons hold theirs for good) then reach this test's answer too.
     * Networker.newBuilder() sets the app's client up first, on this thread; a set-up left to a background request
     * would later replace the client built here.
     */
    public static void servers(Function<Request, String> answer) {
        JobStart.answer = answer;
        if (!installed) {
            Networker.networker = Networker.newBuilder().addInterceptor(chain -> {
                Function<Request, String> now = JobStart.answer;
                if (now == null) {
                    return chain.proceed(chain.request());
                }
                String body = now.apply(chain.request());
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(body == null ? 404 : 200).message("")
                        .body(ResponseBody.create(body == null ? "{}" : body, MediaType.get("application/json"))).build();
            }).build();
            installed = true;
            BaseUrlLRU.INSTANCE.clear(); // the service proxies built on the client without it
        }
        // the book-config store keeps its service proxy for the process; a new start builds it on the client above
        renew(com.beltezo.cloud.manager.CloudBookConfigManager.class, "repository", new com.beltezo.cloud.repo.CloudBookConfigRepository());
    }

    /** Sets a static final field, as a new process start would set it. */
    private static void renew(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean installed;

    /** Drops the answer and signs the owner of {@link #cloudBook} out (later tests start as a guest). */
    public static void realServers() {
        answer = null;
        AppPreferences.setCurrentAccount("");
    }

    /**
     * A test that ends with a LiveData post queued loses the post at the looper reset, but the LiveData keeps its value
     * "pending" and takes no later post (the current book would stay the earlier test's): once the posts queued so far
     * have run, a value still pending was lost, and is dropped, as a new start has none.
     */
    private static void dropLostPost(androidx.lifecycle.LiveData<?> data) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        try {
            Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
            Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
            notSet.setAccessible(true);
            pending.setAccessible(true);
            pending.set(data, notSet.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A cloud book {@code id} (the client refuses ids under 18 characters) of a signed-in owner, the current book;
     * {@link #realServers()} signs the owner out.
     */
    public static CloudAccountBook cloudBook(String id, String name) {
        AppPreferences.setCurrentAccount("owner@example.com");
        CloudAccountBook book = new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"role_list\":[\"owner\"],"
                + "\"bill_status\":\"normal\",\"auth_status\":\"normal\"}", CloudAccountBook.class);
        StoreManager.INSTANCE.setBookList(Collections.singletonList(book));
        dropLostPost(StoreManager.INSTANCE.getCurrentBookLiveData());
        StoreManager.INSTANCE.switchBook(id, false);
        AccountBookManager.getInstance().setCurrentBook(book.toAccountBookVo());
        return book;
    }
}
