/*
 * Application subclass that holds process-wide state: network flags, the logged-in session, the
 * device and file lists read by FileSender, image caches, storage paths and contacts. The
 * constructor sets the static instance, installs CrashHandler for all threads and starts
 * ErrorLogger. Until init is called, getContext, getStorage, getDiskCache, getContacts, getDevices
 * and getFiles return null. init also starts MainService and WSService. The fields are plain, with
 * no synchronization, and other threads read and replace them.
 */
package com.ixraren.libra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.pplive.media.MediaConfig;

import com.ixraren.libra.bean.MediaCollection;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.cache.ErrorLogger;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.database.MediaDatabaseManager;
import com.ixraren.libra.service.MainService;
import com.ixraren.libra.service.WSService;
import com.ixraren.libra.util.BitmapDiskCache;
import com.ixraren.libra.util.ContactUtils;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.NetworkUtils;
import com.ixraren.libra.util.NonNullWeakMap;

import java.util.ArrayList;
import java.util.List;

public class UApplication extends Application {
    Context context;
    private String packageName;
    private BitmapDiskCache diskCache;
    private StoragePaths storage;
    private boolean ready;
    private boolean busy;
    private boolean online;
    private boolean wifi;
    private UserSession account;
    private String key;
    private MediaCollection contacts;
    private MediaDatabaseManager database;
    private List devices;
    private List  files;
    private static UApplication instance;
    /**
     * The field initializer runs before the constructor body, so the handler already exists when
     * it is installed. The handler keeps this object so it can read the context later.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);

    public static UApplication getInstance() {
        // The constructor assigns instance itself, so after the framework creates the application,
        // later calls return that same object.
        if (instance == null)
            instance = new UApplication();
        return instance;
    }

    private NonNullWeakMap memoryCache;

    public UApplication() {
        super.onCreate();
        instance = this;
        memoryCache = new NonNullWeakMap();
        database = MediaDatabaseManager.getInstance();
        MediaConfig.cacheDir = FileUtils.getCacheDir();
        // Replaces the default handler for every thread in the process. CrashHandler ends the
        // process once it has logged.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        ErrorLogger.init();
    }

    public void init(Context context, String packageName) {
        this.context = context;
        // The disk cache is created from the packageName argument, not from the field assigned on
        // the next line.
        this.diskCache = new BitmapDiskCache(packageName);
        this.packageName = packageName;
        this.storage = StoragePaths.getInstance();
        this.storage.load();
        this.devices = new ArrayList();
        this.ready = true;
        this.busy = false;
        this.files = new ArrayList();
        // The online flag is checked with the passed context, while the wifi flag below is checked
        // with this application object.
        this.online = NetworkUtils.isNetworkConnected(context);
        this.wifi = NetworkUtils.isWifiConnected(this);
        this.contacts = ContactUtils.getAllContacts(context);

        Intent service = new Intent(context, MainService.class);
        startService(service);
        Intent websocket = new Intent(context, WSService.class);
        getApplicationContext().startService(websocket);
    }

    public void setAccount(UserSession account) {
        this.account = account;
        // The account is also persisted. A null account throws inside SettingsPrefs after the
        // field has already been set to null.
        SettingsPrefs.getInstance().setAccount(account);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDevices(List devices) {
        // Replaces the list reference. FileSender reads whichever list is current when its run
        // method starts.
        this.devices = devices;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public void releaseDiskCache() {
        // Does nothing before init, while diskCache is still null.
        if (diskCache != null) {
            diskCache.finalize();
        }
    }

    public void setFiles(List files) {
        this.files=  files;
    }
    public void setWifi(boolean wifi)
    {
        this.wifi = wifi;
    }

    public Context getContext() {
        return this.context;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public StoragePaths getStorage() {
        return this.storage;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public UserSession getAccount() {
        return this.account;
    }

    public boolean isOnline() {
        return this.online;
    }
    public  boolean isWifi()
    {
        return this.wifi;
    }
    @Override
    public String getPackageName() {
        // Falls back to the framework's package name until init stores one.
        return this.packageName != null ? this.packageName : super.getPackageName();
    }

    public MediaCollection getContacts() {
        return this.contacts;
    }

    public BitmapDiskCache getDiskCache() {
        return this.diskCache;
    }

    public NonNullWeakMap getMemoryCache() {
        return this.memoryCache;
    }

    public boolean hasAccount() {
        // A missing token counts as no account, and so does a token stored as the text "null".
        return (this.account != null && this.account.getToken() != null && ! this.account.getToken().equals("null"));
    }

    public List getDevices() {
        return this.devices;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public List getFiles() {
        return this.files;
    }
}
