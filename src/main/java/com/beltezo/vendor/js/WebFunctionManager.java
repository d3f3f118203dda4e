/*
 * Owns one instance of each web function for a fragment and drives their lifecycle. Function
 * classes are keyed by name in a static map filled when the class loads. The constructor creates
 * one object per name in DEF_FUNCTIONS through each class's Context constructor, keeps the
 * non-null ones and registers them with WebRouter for the fragment. Lifecycle calls are forwarded
 * to every kept function after the superclass handles them, and onDestroy also unregisters each
 * one. Typed helpers fetch a function by name and cast it to the interface it is expected to
 * implement.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FragmentLifecycleListener;
import unnamed.SecurityKeypadHost;
import unnamed.WebRouter;

public class WebFunctionManager extends WebFunctionImpl {
    public static final String BIND_PHONE = "bind_phone";
    public static final String SELECTING_CONTACT_FUNCTION = "selecting_contact";
    public static final String SCAN_ID_CARD_FUNCTION = "scan_id_card";
    public static final String LOGIN_FUNCTION = "login";
    public static final String UPLOAD_PHOTOS_FUNCTION = "upload_photos";
    public static final String START_LIVENESS_FUNCTION = "start_liveness";
    public static final String SHARE_FUNCTION = "share";
    public static final String WEB_SHARE_PREVIEW_FUNCTION = "web_share_preview";
    public static final String CASH_VIDEO = "cash_video";
    public static final String UPLOAD_PHOTOS_BY_FACE_FUNCTION = "upload_photos_by_face";
    public static final String SECURITY_KEYPAD_FUNCTION = "security_keypad";
    public static final String REC_LIVENESS_AND_FACE_FUNCTION = "recognize_liveness_and_face";
    public static final String PRECISION_TASK_COMPLETED_CB = "precision_task_completed_cb";
    public static final String THIRD_PARTY_PAY = "third_party_pay";
    public static final String SCAN_QR_CODE_FUNCTION = "scan_qr_code";
    public static final String WEB_TRANS_EVENT = "web_trans_event";
    public static final String PREMIUM_FEATURE = "premium_feature";
    public static final String MIGRATE_BOOK = "migrate_book";
    public static final String TAG = "WebFunctionManager";

    /**
     * A name's position in this array is the index of its instance in mDefWebFunctions. Nine of
     * these 18 names get a class in the static block below; the rest stay null unless addFunction
     * supplies a class before a manager is built.
     */
    protected static final String[] DEF_FUNCTIONS = new String[]{
            LOGIN_FUNCTION, SCAN_ID_CARD_FUNCTION, SECURITY_KEYPAD_FUNCTION, SHARE_FUNCTION, WEB_SHARE_PREVIEW_FUNCTION,
            UPLOAD_PHOTOS_FUNCTION, START_LIVENESS_FUNCTION, SELECTING_CONTACT_FUNCTION, UPLOAD_PHOTOS_BY_FACE_FUNCTION,
            CASH_VIDEO, BIND_PHONE, REC_LIVENESS_AND_FACE_FUNCTION, PRECISION_TASK_COMPLETED_CB, THIRD_PARTY_PAY,
            WEB_TRANS_EVENT, SCAN_QR_CODE_FUNCTION, PREMIUM_FEATURE, MIGRATE_BOOK
    };
    /**
     * Holds only the non-null functions, in DEF_FUNCTIONS order; these receive the lifecycle
     * callbacks and the WebRouter registration.
     */
    private List<FragmentLifecycleListener> mWebFunctions;
    private Fragment mFragment;

    static {
        // Runs once, when the class loads, so the BaseJsProvider is added to the router before any
        // manager exists.
        WebRouter.getInstance().addProvider(new BaseJsProvider());
    }


    /**
     * Static initializers run in textual order, so this map must be declared above the static
     * block that calls addFunction, or that block would hit a null map.
     */
    private static Map<String, Class<? extends WebFunctionImpl>> mFunctionCls =
            new HashMap<>();

    /**
     * Has one slot per DEF_FUNCTIONS entry, null where no class is registered or construction
     * failed.
     */
    private List<FragmentLifecycleListener> mDefWebFunctions;

    /**
     * A second put for the same key replaces the class. The map is read only when a manager is
     * constructed, so a later call affects only managers made afterwards.
     */
    public static void addFunction(String key, Class<? extends WebFunctionImpl> cls) {
        mFunctionCls.put(key, cls);
    }

    static {
        addFunction(LOGIN_FUNCTION, LoginFunction.class);
        addFunction(SELECTING_CONTACT_FUNCTION, SelectingContactFunction.class);
        addFunction(UPLOAD_PHOTOS_BY_FACE_FUNCTION, UploadPhotosByFaceFunction.class);
        addFunction(PRECISION_TASK_COMPLETED_CB, PrecisionTaskCompletedCbFunction.class);
        addFunction(UPLOAD_PHOTOS_FUNCTION, UploadPhotoFunction.class);
        addFunction(THIRD_PARTY_PAY, PayFunction.class);
        addFunction(SCAN_QR_CODE_FUNCTION, ScanQrCodeFunction.class);
        addFunction(PREMIUM_FEATURE, PremiumFeatureFunction.class);
        addFunction(MIGRATE_BOOK, MigrateBookFunction.class);
    }

    public WebFunctionManager(Fragment fragment) {
        super(fragment.getContext());
        mFragment = fragment;
        // init must run before the loop, because getFunction reads mDefWebFunctions and the loop
        // appends to mWebFunctions, and init creates both lists.
        init(fragment.getContext());

        //加入到生命周期管理器中
        for (String function : DEF_FUNCTIONS) {
            FragmentLifecycleListener impl = getFunction(function);
            if (impl == null) continue; // its module registered no class for it
            mWebFunctions.add(impl);
            // Each registration is tied to this fragment and is undone in onDestroy.
            WebRouter.getInstance().register(
                    impl,
                    fragment
            );
        }
    }

    private void init(Context context) {
        mDefWebFunctions = new ArrayList<>();
        mWebFunctions = new ArrayList<>();

        for (String key : DEF_FUNCTIONS) {
            Class<? extends WebFunctionImpl> cls = getFunctionByDefault(key);
            FragmentLifecycleListener function = null;
            try {
                if (cls != null) {
                    // getConstructor finds only a public constructor taking one Context. A missing
                    // constructor, a failing constructor or a class that is not a
                    // FragmentLifecycleListener throws, and the swallowed exception leaves the
                    // slot null.
                    Constructor<?> cons = cls.getConstructor(Context.class);
                    function = (FragmentLifecycleListener) cons.newInstance(context);
                }
            } catch (Exception ignored) {
            }
            mDefWebFunctions.add(function); // one slot per DEF_FUNCTIONS entry: getFunction reads by its index
        }
    }

    /**
     * 注册登录回调监听
     */
    public void addLoginLinenter(LoginApi.LoginListener lintener) {
        ((LoginApi) getFunction(LOGIN_FUNCTION)).addLoginListener(lintener);
    }

    /**
     * 移除登录回调监听
     */
    public void removeLoginLinenter(LoginApi.LoginListener lintener) {
        ((LoginApi) getFunction(LOGIN_FUNCTION)).removeLoginListener(lintener);
    }

    /**
     * Relies on the upload_photos instance implementing UploadApi; the cast is checked only at
     * runtime.
     */
    public void addUploadLinenter(UploadApi.UploadListener lintener) {
        ((UploadApi) getFunction(UPLOAD_PHOTOS_FUNCTION)).addUploadLinenter(lintener);
    }

    /**
     * 移除拍照页面的回调监听
     */
    public void removeUploadLinenter(UploadApi.UploadListener lintener) {
        ((UploadApi) getFunction(UPLOAD_PHOTOS_FUNCTION)).removeUploadLintener(lintener);
    }

    /**
     * Searches DEF_FUNCTIONS in order. A name outside that array throws, while a listed name with
     * no instance returns null; share, for example, returns null unless a class was added for it.
     */
    public FragmentLifecycleListener getFunction(String key) {
        for (int i = 0; i < DEF_FUNCTIONS.length; i++) {
            if (DEF_FUNCTIONS[i].equals(key) && i < mDefWebFunctions.size()) {
                return mDefWebFunctions.get(i);
            }
        }

        throw new RuntimeException(key + " is not provide default function");
    }

    /**
     * Returns null for a name with no registered class.
     */
    public Class<? extends WebFunctionImpl> getFunctionByDefault(String key) {
        if (mFunctionCls.containsKey(key)) {
            return mFunctionCls.get(key);
        }

        return null;
    }

    public boolean hideKeypad() {
        // The instance comes from whatever class addFunction registered for security_keypad, cast
        // to SecurityKeypadHost.
        SecurityKeypadHost host = (SecurityKeypadHost) getFunction(SECURITY_KEYPAD_FUNCTION);
        return host.hideKeypad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then every kept function sees the same codes
        // and data, in DEF_FUNCTIONS order.
        super.onActivityResult(requestCode, resultCode, data);

        if (!mWebFunctions.isEmpty()) {
            for (FragmentLifecycleListener impl : mWebFunctions) {
                impl.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@NonNull Fragment fragment) {
        super.onCreate(fragment);

        if (!mWebFunctions.isEmpty()) {
            for (FragmentLifecycleListener impl : mWebFunctions) {
                impl.onCreate(fragment);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!mWebFunctions.isEmpty()) {
            for (FragmentLifecycleListener impl : mWebFunctions) {
                // Each function is destroyed before it is unregistered from WebRouter for this
                // fragment.
                impl.onDestroy();
                if (mFragment != null) {
                    WebRouter.getInstance().unregister(impl, mFragment);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mWebFunctions.isEmpty()) {
            for (FragmentLifecycleListener impl : mWebFunctions) {
                impl.onResume();
            }
        }
    }
}
