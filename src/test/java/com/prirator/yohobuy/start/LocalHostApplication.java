package com.prirator.yohobuy.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplication;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ConfigHolder;

import org.apache.cordova.custom.YohoWebViewDnsUtil;

import shopserver.ShopServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The manifest's Application, started on a machine whose servers are this machine: the shop
 * servers' stand-in (stubs/server, once per JVM) is started, and before the app reads its settings
 * it finds the developer settings switched to a custom host at the stand-in (prefs
 * switch_allSetting, switch_custom_host, baseHost_edittext, baseApi_edittext, read by ConfigHolder
 * and applied by Utils.loadServerEnv), HTTP-DNS and CDN rotation off (user_config dl, hp, cdnsw),
 * every ApiConfig.Endpoints address, the community's AppConfig.UrlConfig and the live-video API
 * base at the stand-in, the CDN fallback hosts on loopback, and the JVM's HTTP proxy at the stand-in.
 */
public class LocalHostApplication extends YohoBuyApplication {

    /** The shop stand-in's address on loopback. */
    public static String LOCAL_HOST;

    /**
     * A device's HTTP stack asks an address without a path (the picture upload host's) for "/";
     * the JVM's sends the path empty through a proxy, which the stand-in's HTTP server cannot route.
     * Once a JVM: http addresses open through the JVM's own handler with "/" for an empty path.
     */
    private static void askEmptyPathsAsRoot() {
        try {
            final URL jvm = new URL("http://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return openConnection(url, null);
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    URL asked = new URL(jvm, "http://" + url.getAuthority() + (url.getPath().isEmpty() ? "/" : "") + url.getFile());
                    return proxy == null ? asked.openConnection() : asked.openConnection(proxy);
                }
            });
        } catch (Error | MalformedURLException e) {
            // an earlier test of this JVM has set it
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        LOCAL_HOST = ShopServer.start().base();
        // The device's HTTP proxy is this machine's stand-in, as a device's proxy setting sends
        // every host name to one server: the hosts the code fixes as constants (the v1 BASEURL,
        // the analytics, error-report and upload hosts) reach it; loopback goes direct.
        java.net.URI local = java.net.URI.create(LOCAL_HOST);
        System.setProperty("http.proxyHost", local.getHost());
        System.setProperty("http.proxyPort", String.valueOf(local.getPort()));
        askEmptyPathsAsRoot();
        newProcess(base);
        super.attachBaseContext(base);
    }

    /**
     * The app started again on the device (a new process): what the process held is dropped, the
     * stored settings stay, and the Application's onCreate runs again.
     */
    public static void startAgain() {
        LocalHostApplication app = (LocalHostApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.newProcess(app.getBaseContext());
        app.onCreate();
    }

    /** What a new process of the app finds: the stand-in's settings, and nothing of an earlier start. */
    private void newProcess(Context base) {
        // A new process has only the JVM's crash handler: the app's handlers of an earlier test
        // would be chained before this test's (CrashHandler is one object calling itself round).
        if (!startedBefore) {
            jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
            startedBefore = true;
        } else {
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        }
        // The requests an earlier test of the JVM left in flight are answered before this one starts.
        try {
            ShopServer.start().awaitIdle(5000);
            dropEarlierReplies();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SharedPreferences dev = base.getSharedPreferences(base.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        dev.edit()
                .putBoolean("switch_allSetting", true)
                .putBoolean("switch_custom_host", true)
                .putBoolean("switch_custom_Listhost", false)
                .putString("baseHost_edittext", LOCAL_HOST)
                .putString("baseApi_edittext", LOCAL_HOST + "/")
                .commit();
        base.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putBoolean("dl", false)
                .putBoolean("hp", false)
                .putBoolean("dcs", false)
                .putBoolean("cdnsw", false)
                .commit();
        pointEndpointsAtLoopback();
        YohoBuyApplicationLike.CDN_BACK_HOST = "127.0.0.1";
        YohoWebViewDnsUtil.setCdnBackHost("127.0.0.1");
        forgetConfigHolder();
        // A new process has not opened the home screen yet; an earlier test of the same JVM has.
        YohoBuyApplicationLike.mHomeFlag = false;
        // Nor has it made its request tool, through which NetHelper reads the signed-in session
        // from the application's prefs (an earlier test's would read that test's application).
        YohoBuyApplicationLike.mApiInterfaceTool = null;
        // A new process has a new event bus: the screens of an earlier test are still registered
        // on the old one, with its sticky events.
        forgetStatic(de.greenrobot.event.EventBus.class, "defaultInstance");
        // A new process has an empty shared map of flags between screens: an earlier test may have
        // left one there for a screen it never created (the cart's "fromFlag" for the product
        // page, which the login screen would read as its own).
        YohoBuyApplicationLike.mHashMap.clear();
        com.prirator.yohobuy.YohoBuyApplication.mHashMap.clear();
        // A new process is signed out until its login runs; an earlier test of the same JVM
        // may have signed in (the app keeps the user in statics).
        com.prirator.AppConfig.logout(base);
        com.prirator.ConfigManager.removeUser();
        com.prirator.livevideo.platform.ConfigManager.setUser(null);
        // Nor has it opened its settings (the app keeps the first prefs it opened), made its one
        // automatic update check, started its page tracker or its file logger.
        com.prirator.YohoBuyApplicationLike.sp = null;
        setStatic(com.prirator.yohobuy.utils.YohoUpgradeUtil.class, "isSendUpdateRequest", false);
        forgetStatic(unnamed.PageTrackManager.class, "instance");
        forgetStatic(com.prirator.yhlogger.LogManager.class, "instance");
        com.prirator.yhlogger.LogManager.enabled = false;
        // Nor has it begun its analytics session or opened its analytics database (an earlier
        // test's app kept its own records there; its database closes as its process ends); its
        // agent reports at once, as the class starts.
        forgetStatic(cn.prirator.analytics.core.YohoAppAgent.class, "instance");
        cn.prirator.analytics.core.YohoAppAgent.setCurrentPolicy(3);
        cn.prirator.analytics.core.db.YohoDAOImpl.getInstance(base).ReleaseDB();
        forgetStatic(cn.prirator.analytics.core.db.YohoDAOImpl.class, "sYohoDAO");
        forgetStatic(unnamed.AnalyticsDaoImpl.class, "instance");
        // Nor has it a file cache: AppCache keeps the folder of the JVM's first start, whose replies
        // (the guang list, five minutes of real time) later tests would read instead of asking.
        forgetStatic(com.prirator.yohobuy.utils.AppCache.class, "instance");
        // Nor has it picked a channel (the category tab opens on the channel an earlier test picked,
        // the home asks for the recommendations of the side menu's last channel).
        AppConfig.setCategory(base, AppConfig.Category.ALL);
        setStatic(AppConfig.class, "plusChannel", AppConfig.channelId1);
        YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId3;
    }

    /**
     * The app's request tasks hand their replies to the main looper (AsyncTask's handler) after
     * the stand-in has answered: an earlier test's would reach that test's screens here, whose
     * windows Robolectric has reset (its loading dialog, closed, then throws). A new process gets
     * none of them: they are dropped once the app's task threads are done (at most 5 s).
     */
    private static void dropEarlierReplies() throws InterruptedException {
        awaitTaskThreads();
        try {
            java.lang.reflect.Method handler = android.os.AsyncTask.class.getDeclaredMethod("getMainHandler");
            handler.setAccessible(true);
            ((android.os.Handler) handler.invoke(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 5 s) until the app's task threads, its analytics pool's among them, are done. */
    private static void awaitTaskThreads() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        for (Object pool : new Object[] {unnamed.ExecutorHolder.get(), android.os.AsyncTask.THREAD_POOL_EXECUTOR,
                getStatic(unnamed.TaskExecutor.class, "executor")}) {
            while (pool != null && ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
        }
    }

    /**
     * The test ends as the app's process does: once its task threads are done, the databases it
     * opened close, before Robolectric deletes the test's data folder under them (an analytics
     * database, write-ahead logged, left open on a deleted folder takes the JVM down in SQLite's
     * native code during a later test).
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        endProcess();
    }

    /** What the end of the app's process does, for a test that runs the app's parts on another Application. */
    public static void endProcess() {
        try {
            awaitTaskThreads();
            java.lang.reflect.Method active = android.database.sqlite.SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
            active.setAccessible(true);
            for (Object db : (java.util.List<?>) active.invoke(null)) {
                ((android.database.sqlite.SQLiteDatabase) db).close();
            }
            // Nor do its analytics agent and stores outlive it (a later test's app would find its
            // session begun and its stores closed).
            forgetStatic(cn.prirator.analytics.core.YohoAppAgent.class, "instance");
            forgetStatic(cn.prirator.analytics.core.db.YohoDAOImpl.class, "sYohoDAO");
            forgetStatic(unnamed.AnalyticsDaoImpl.class, "instance");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JVM's own handler of uncaught exceptions, before the first start put the app's before it. */
    private static Thread.UncaughtExceptionHandler jvmHandler;
    /** The handler the served Bugly SDK puts first at its init, which it makes once per JVM. */
    private static Thread.UncaughtExceptionHandler buglyHandler;
    private static boolean startedBefore;

    /**
     * Bugly inits once per JVM, so the handler it put first at the first start is put first again;
     * the app's own handlers are put before the JVM's at attach as in a new process.
     */
    @Override
    public void onCreate() {
        // A start of a screen the manifest does not declare fails (ActivityNotFoundException), as
        // on a device, whose own apps take the jobs the app hands them.
        org.robolectric.Shadows.shadowOf(this).checkActivities(true);
        deviceApp("com.android.gallery", Intent.ACTION_PICK, "image/*");
        deviceApp("com.android.gallery", "com.android.camera.action.CROP", "image/*");
        deviceApp("com.android.packageinstaller", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        super.onCreate();
        if (buglyHandler == null) {
            buglyHandler = Thread.getDefaultUncaughtExceptionHandler();
        } else {
            Thread.setDefaultUncaughtExceptionHandler(buglyHandler);
        }
        registerActivityLifecycleCallbacks(new OpenGlEs2());
    }

    /**
     * An app of the device (its gallery, its package installer) whose screen takes {@code action}
     * on data of {@code type}, as the app's album pick, the avatar's crop and its update's install
     * ask for.
     */
    private void deviceApp(String pkg, String action, String type) {
        android.content.ComponentName screen = new android.content.ComponentName(pkg, pkg + ".Main");
        org.robolectric.shadows.ShadowPackageManager device = org.robolectric.Shadows.shadowOf(getPackageManager());
        device.addActivityIfNotPresent(screen);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        device.addIntentFilterForActivity(screen, filter);
    }

    /**
     * The device has OpenGL ES 2.0, as the phones the app runs on: each screen's ActivityManager
     * says so (the share-order picture screen's GPUImage views refuse to be made without it).
     */
    private static final class OpenGlEs2 implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(android.app.Activity activity, android.os.Bundle state) {
            android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
            gl.reqGlEsVersion = 0x20000;
            org.robolectric.Shadows.shadowOf((android.app.ActivityManager) activity
                    .getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        }

        @Override
        public void onActivityCreated(android.app.Activity a, android.os.Bundle s) {
        }

        @Override
        public void onActivityStarted(android.app.Activity a) {
        }

        @Override
        public void onActivityResumed(android.app.Activity a) {
        }

        @Override
        public void onActivityPaused(android.app.Activity a) {
        }

        @Override
        public void onActivityStopped(android.app.Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle s) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity a) {
        }
    }

    /**
     * ConfigHolder keeps the prefs of the first context it was asked with; an earlier test of the
     * same JVM may have asked, so it is made to ask again.
     */
    static void forgetConfigHolder() {
        forgetStatic(ConfigHolder.class, "instance");
    }

    private static void forgetStatic(Class<?> owner, String name) {
        setStatic(owner, name, null);
    }

    private static Object getStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field instance = owner.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every http(s) address of the app's host settings gets the stand-in's host, path kept. */
    static void pointEndpointsAtLoopback() {
        pointAtLoopback(ApiConfig.Endpoints.class);
        pointAtLoopback(com.prirator.app.community.AppConfig.UrlConfig.class);
        pointAtLoopback(com.prirator.livevideo.net.ServiceFactory.IRequestConst.class);
    }

    private static void pointAtLoopback(Class<?> settings) {
        for (Field field : settings.getDeclaredFields()) {
            if (field.getType() != String.class || !Modifier.isStatic(field.getModifiers())
                    || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                String value = (String) field.get(null);
                if (value != null && value.matches("^https?://.*")) {
                    field.set(null, value.replaceFirst("^https?://[^/]+", LOCAL_HOST));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
