package com.beltezo.vendor.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.exception.InitException;

import java.util.concurrent.ThreadPoolExecutor;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * {@link ARouterProxy}即Activity路由的代理，是管理页面之间跳转的统一入口。
 * 在使用路由跳转前需要调用 {@link ARouterProxy#init(Application)} 进行初始化。
 */
public final class ARouterProxy {
    /**
     * Gates getInstance; set only by init and cleared only by destroy.
     */
    private static volatile boolean sHasInit;
    private static volatile ARouterProxy sInstance = null;

    private ARouter mARouter;

    private ARouterProxy(ARouter aRouter) {
        mARouter = aRouter;
    }

    /**
     * 绑定上下文至框架
     */
    @Deprecated
    public static void attachBaseContext() {
        ARouter.attachBaseContext();
    }

    /**
     * 是否已启用自动注入。
     */
    public static boolean canAutoInject() {
        return ARouter.canAutoInject();
    }

    /**
     * 调试模式
     */
    public static boolean debuggable() {
        return ARouter.debuggable();
    }

    /**
     * 启用自动注入
     */
    @Deprecated
    public static synchronized void enableAutoInject() {
        ARouter.enableAutoInject();
    }

    /**
     * ARouter单例获取
     */
    public static ARouterProxy getInstance() {
        // Throws until init has run, and again after destroy, even though sInstance is kept.
        if (!sHasInit) {
            throw new InitException("ARouter::Init::Invoke init(context) first!");
        } else {
            // Double-checked locking; sInstance is volatile so other threads see a fully
            // constructed instance.
            if (null == sInstance) {
                synchronized (ARouterProxy.class) {
                    if (null == sInstance) {
                        sInstance = new ARouterProxy(ARouter.getInstance());
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // Once initialised, later calls are ignored, including calls with a different Application.
        if (!sHasInit) {
            ARouter.init(application);
            sHasInit = true;
        }
    }

    /**
     * 判断是否是监视模式
     */
    public static boolean isMonitorMode() {
        return ARouter.isMonitorMode();
    }

    /**
     * 开启监视模式
     */
    public static synchronized void monitorMode() {
        ARouter.monitorMode();
    }

    /**
     * 开启调试模式
     */
    public static synchronized void openDebug() {
        ARouter.openDebug();
    }

    /**
     * 开启日志
     */
    public static synchronized void openLog() {
        ARouter.openLog();
    }

    /**
     * 打印堆栈信息
     */
    public static synchronized void printStackTrace() {
        ARouter.printStackTrace();
    }

    /**
     * 设置线程池
     */
    public static synchronized void setExecutor(ThreadPoolExecutor tpe) {
        ARouter.setExecutor(tpe);
    }

    /**
     * 设置日志记录器
     *
     * @param logger LogRecorder instance which implement {@link ILogger} interface.
     */
    public static void setLogger(ILogger logger) {
        ARouter.setLogger(logger);
    }

    /**
     * 根据路径构建跳转路由
     *
     * @see ARouter#build(String)
     */
    public PostcardProxy build(String path) {
        // Each call returns a new PostcardProxy around a postcard from
        // ARouter.getInstance(), not from mARouter.
        return new PostcardProxy(ARouter.getInstance().build(path));
    }

    /**
     * 根据路径和分组构建跳转路由
     *
     * @param path  路由路径
     * @param group 路由组
     * @see ARouter#build(String, String)
     */
    @Deprecated
    public PostcardProxy build(String path, String group) {
        return new PostcardProxy(ARouter.getInstance().build(path, group));
    }

    /**
     * 构建跳转路由，Uri为路由路径
     *
     * @see ARouter#build(Uri)
     */
    public PostcardProxy build(Uri uri) {
        return new PostcardProxy(ARouter.getInstance().build(uri));
    }

    /**
     * 销毁
     */
    public synchronized void destroy() {
        // Only clears sHasInit; sInstance stays and is returned again once init runs.
        mARouter.destroy();
        sHasInit = false;
    }

    /**
     * 依赖注入
     *
     * @param thiz 当前Activity或者Fragment
     */
    public void inject(Object thiz) {
        // Delegates to the locator captured when this instance was created.
        mARouter.inject(thiz);
    }

    /**
     * 开始跳转
     *
     * @param context 上下文
     * @param postcard 请求参数信息
     * @param requestCode 请求代码
     * @param callback 跳转事件监听器
     * @see ARouter#navigation(Context, Postcard, int, NavigationCallback)
     */
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, postcard, requestCode, callback);
    }

    /**
     * 根据服务接口获取服务实例
     *
     * @param sname 服务接口
     * @param <T>   服务接口类型
     * @return 服务实例
     * @see ARouter#navigation(Class)
     */
    public <T> T navigation(Class<? extends T> sname) {
        return ARouter.getInstance().navigation(sname);
    }
}
