/*
 * Runs the app's Android VPN service: it turns a JSON runtime config into a tun interface, starts
 * the native packet tunnel through RenriNorNativeBridge, and tears both down again. onStartCommand
 * does no more than read a config and queue work on one single-thread executor, so connect,
 * disconnect and restore tasks run one at a time, off the thread that delivers intents.
 * startTunnel stores the rewritten config only after the native side confirms a connection, and a
 * null-action restart reads back that same preference key. While connected, two packet-loop
 * threads move traffic, and a network callback pins the VPN's underlying network to the newest
 * non-VPN internet network and tells the native core when it changes. The state they share is the
 * vpnActive flag, the static status fields and the network set guarded by networkLock.
 */
package com.renrinor.renrinor_app;

import app.vpn.AtomicHolder;
import app.vpn.RegistryUtil;
import app.vpn.VpnBridge;

import compat.NotificationBuilder;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import renrinor.vpn.helpers.CidrAddress;
import renrinor.vpn.helpers.ContextFactory;
import renrinor.vpn.helpers.EncryptedPrefsProvider;
import renrinor.vpn.helpers.PlatformHelpers;
import renrinor.vpn.helpers.TileController;
import renrinor.vpn.helpers.TunConfig;
import renrinor.vpn.helpers.TunnelBuilder;
import renrinor.vpn.helpers.TunnelSession;
import renrinor.vpn.helpers.TunnelTask;
import renrinor.vpn.helpers.VpnActionTask;
import renrinor.vpn.helpers.VpnConfigRewriter;
import renrinor.vpn.helpers.VpnFunctionAdapter;
import renrinor.vpn.helpers.VpnFunctions;
import renrinor.vpn.helpers.VpnNetworkTracker;
import renrinor.vpn.helpers.VpnServiceTask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.renrinor.android.RenriNorNativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RenriNorVpnService extends VpnService {
    private static final String TAG = "RenriNorVpnService";
    private static final String NOTIFICATION_CHANNEL_ID = "renrinor_vpn";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Preference file that the recovery paths delete whole when reading or writing it fails;
     * PREF_RUNTIME_CONFIG is the one key a sticky restart reads back.
     */
    private static final String PREFS_NAME = "renrinor_android_vpn_runtime";
    private static final String PREF_RUNTIME_CONFIG = "runtime_config_json";

    /**
     * Guarded by statusLock; stopTunnel republishes the final status only while this is non-null.
     */
    public static CompletableFuture statusFuture;

    /**
     * Last status JSON, from the native bridge or from VpnBridge.toJsonError; volatile so other
     * threads see the latest write without locking.
     */
    public static volatile String statusJson = "{\"connected\":false}";

    public static volatile boolean statusConnected;

    public static final Object statusLock = new Object();

    /**
     * Two-thread pool running the packet loops; startPacketLoops replaces it, and stopTunnel shuts
     * it down and nulls it.
     */
    public ExecutorService runtimeExecutor;
    /**
     * Descriptor and streams come from the opened TunnelSession; stopTunnel closes and nulls all
     * three.
     */
    public ParcelFileDescriptor tunInterface;
    public FileInputStream tunInput;
    public FileOutputStream tunOutput;
    public VpnNetworkTracker networkCallback;
    /**
     * Handle of the network last chosen by refreshUnderlyingNetworks, 0 when none; lets it skip
     * repeat work for the same network.
     */
    public volatile long lastNetworkHandle;
    /**
     * False until the first network after monitoring starts has been recorded, so that first one
     * does not count as a change.
     */
    public volatile boolean networkSeen;

    /**
     * Single thread, so tasks queued by onStartCommand never overlap and run in arrival order.
     */
    public final ExecutorService commandExecutor;
    /**
     * Built on the first getValue call; yields the EncryptedPrefsProvider that holds the persisted
     * runtime config.
     */
    public final Lazy configStore = LazyKt.lazy(new ContextFactory(0, this));
    /**
     * True only between a confirmed native connect and stopTunnel; startTunnel ignores repeat
     * starts while it is set, and the packet loops receive this same instance.
     */
    public final AtomicBoolean vpnActive = new AtomicBoolean(false);
    public final Object networkLock = new Object();
    /**
     * Guarded by networkLock; insertion order makes the last element the newest network.
     */
    public final LinkedHashSet<Network> underlyingNetworks = new LinkedHashSet<>();

    public RenriNorVpnService() {
        this.commandExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Pins the VPN's underlying network to the newest tracked one and tells the native core when
     * it really changed. The first network after monitoring starts is only recorded: with
     * lastNetworkHandle 0 and networkSeen false, network H sets lastNetworkHandle to H and
     * returns; a later switch to H2 differs, so the core is notified. Losing every network records
     * handle 0 but notifies nothing.
     */
    public static final void refreshUnderlyingNetworks(RenriNorVpnService service) {
        // A late callback after stopTunnel has cleared the flag does nothing.
        if (!service.vpnActive.get()) {
            return;
        }
        Network current;
        synchronized (service.networkLock) {
            // the most recently added network is the last one in insertion order
            Iterable<Network> networks = service.underlyingNetworks;
            Network last = null;
            // A LinkedHashSet is not a List, so for this field it is the iterator walk below that
            // finds the last element.
            if (networks instanceof List) {
                List<Network> list = (List<Network>) networks;
                if (!list.isEmpty()) {
                    last = list.get(list.size() - 1);
                }
            } else {
                Iterator<Network> iterator = networks.iterator();
                while (iterator.hasNext()) {
                    last = iterator.next();
                }
            }
            current = last;
        }
        // Called after leaving networkLock; null lets the VPN follow the system's default network.
        try {
            if (current != null) {
                service.setUnderlyingNetworks(new Network[]{current});
            } else {
                service.setUnderlyingNetworks(null);
            }
        } catch (Throwable error) {
            Log.w(TAG, "Не удалось обновить underlying network", error);
        }

        // Handle 0 stands for no network, matching the reset value used by startNetworkMonitor and
        // stopTunnel.
        long handle = current == null ? 0L : current.getNetworkHandle();
        if (handle == service.lastNetworkHandle) {
            return;
        }
        service.lastNetworkHandle = handle;
        if (!service.networkSeen) {
            service.networkSeen = true;
            return;
        }
        if (current != null) {
            try {
                RenriNorNativeBridge.INSTANCE.nativeNotifyNetworkChange();
                Log.i(TAG, "Смена сети: underlying network обновлён, Go-ядро уведомлено");
            } catch (Throwable error) {
                Log.w(TAG, "Ошибка уведомления Go-ядра о смене сети", error);
            }
        }
    }

    public static CidrAddress parseCidr(String cidr)
            throws UnknownHostException {
        Pattern whitespace = Pattern.compile(
                "\\s");
        String slashNormalized = whitespace.matcher(cidr).replaceAll("");
        String[] delimiters = {"/"};
        String delimiter = delimiters[0];
        List parts;
        // The delimiter is the one-character slash, so the else branch is the one taken.
        if (delimiter.length() == 0) {
            parts = StringsKt.split(slashNormalized, delimiters, false, 0);
        } else {
            int index = StringsKt.indexOf(slashNormalized, delimiter, 0, false);
            if (index != -1) {
                ArrayList splitParts = new ArrayList<>(2);
                int start = 0;
                do {
                    splitParts.add(slashNormalized.subSequence(start, index).toString());
                    start = delimiter.length() + index;
                    // split only at the first delimiter: address and prefix
                    if (splitParts.size() == 1) {
                        break;
                    }
                    index = StringsKt.indexOf(slashNormalized, delimiter, start, false);
                } while (index != -1);
                // Everything after the first slash, further slashes included, becomes the second
                // part.
                splitParts.add(slashNormalized.subSequence(start, slashNormalized.length()).toString());
                parts = splitParts;
            } else {
                parts = CollectionsKt.listOf(slashNormalized.toString());
            }
        }
        if (parts.size() != 2) {
            throw new IllegalArgumentException("Некорректный CIDR: ".concat(cidr));
        }
        InetAddress address = InetAddress.getByName(
                (String) parts.get(0));
        int prefix = Integer.parseInt((String) parts.get(1));
        return new CidrAddress(address, prefix);
    }

    public static TunConfig parseProxyConfig(String configJson)
            throws UnknownHostException, JSONException {
        JSONObject root = new JSONObject(configJson);
        JSONObject proxy = root.optJSONObject("proxy");
        JSONObject proxyOrEmpty = proxy == null ? new JSONObject() : proxy;
        JSONObject tunJson = proxyOrEmpty.optJSONObject("tun");
        JSONObject tun = tunJson == null ? new JSONObject() : tunJson;
        List routes = parseStringArray(tun.optJSONArray("routes"));
        if (routes.isEmpty()) {
            routes = CollectionsKt.listOf(new String[]{"0.0.0.0/0", "::/0"});
        }
        int mtu = tun.optInt("mtu", 1400);
        List addresses = CollectionsKt.createListBuilder(10);
        String address4 = tun.optString("address", "10.0.85.2/32");
        // A blank address skips the IPv4 entry; a malformed one throws and aborts the whole parse,
        // unlike IPv6 below.
        if (!StringsKt.isBlank(address4)) {
            addresses.add(parseCidr(address4));
        }

        String address6 = tun.optString("address6", "fd00::2/64");
        if (!StringsKt.isBlank(address6)) {
            // IPv6 is optional: a parse failure is only logged, and the tunnel keeps just its IPv4
            // address.
            try {
                addresses.add(parseCidr(address6));
            } catch (Exception e) {
                Log.w(TAG, "Пропускаем IPv6 адрес: " + e.getMessage());
            }
        }

        addresses = CollectionsKt.build(addresses);
        // DNS entries stay plain strings and are not validated here.
        List dns = parseStringArray(tun.optJSONArray("dns"));
        if (dns.isEmpty()) {
            dns = CollectionsKt.listOf(new String[]{"1.1.1.1", "2606:4700:4700::1111"});
        }
        ArrayList parsedRoutes = new ArrayList<>(AtomicHolder.sizeOf(
                routes));
        Iterator routeIterator = routes.iterator();
        // Each route goes through parseCidr, so one bad entry throws and makes startTunnel fail.
        while (routeIterator.hasNext()) {
            String rawRoute = (String) routeIterator.next();
            CidrAddress route = parseCidr(rawRoute);
            parsedRoutes.add(route);
        }

        return new TunConfig(mtu, addresses, dns, parsedRoutes);
    }

    /**
     * Returns the non-blank entries of a JSON array in order, or an empty list for a null array;
     * optString gives non-string entries in string form, and blank ones are dropped.
     */
    public static List parseStringArray(JSONArray array) {
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        List result = CollectionsKt.createListBuilder(10);
        int i = 0;
        for (int i2 = array.length(); i < i2; i++) {
            String value = array.optString(i);
            if (!StringsKt.isBlank(value)) {
                result.add(value);
            }
        }
        return CollectionsKt.build(result);
    }

    /**
     * connected picks between two icon resources; startTunnel passes true only once connected.
     */
    public final Notification buildNotification(String title, String text, boolean connected) {
        NotificationBuilder compat = new NotificationBuilder(this, NOTIFICATION_CHANNEL_ID);
        int icon = connected ? 2131165302 : 2131165301;
        compat.notification.icon = icon;
        compat.contentTitle = NotificationBuilder.limitLength(title);
        compat.contentText = NotificationBuilder.limitLength(text);
        // The ongoing flag keeps the user from swiping the notification away.
        compat.notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Priority matters only before notification channels; from Android O the channel's
        // importance decides.
        compat.priority = Notification.PRIORITY_HIGH;
        return compat.build();
    }

    /**
     * Removes only the runtime-config key, so a later sticky restart finds nothing and stops;
     * apply writes asynchronously.
     */
    public final void clearStoredConfig() {
        EncryptedPrefsProvider store = (EncryptedPrefsProvider) this.configStore.getValue();
        try {
            store.getPreferences().edit().remove(PREF_RUNTIME_CONFIG).apply();
        } catch (Exception e) {
            // unreadable preferences are dropped entirely
            store.cachedPrefs = null;
            store.context.deleteSharedPreferences(PREFS_NAME);
        }
    }

    /**
     * Brings the tunnel up once: rewrite the config, go foreground, parse the tun settings, open
     * the tun interface, then start the native packet tunnel with the same rewritten config. Only
     * a reply with connected true counts; any other reply has its error text thrown. Every
     * Throwable ends in the catch, which may clear the stored config and then calls stopTunnel
     * with a non-null message, so the half-built tunnel is closed and the service stops itself.
     */
    public final void startTunnel(String configJson, boolean persistConfig, boolean clearConfigOnFailure) {
        // A repeat start while running only republishes the current status.
        if (this.vpnActive.get()) {
            VpnBridge.publishStatus(VpnBridge.getStatus());
            return;
        }
        try {
            String proxyConfig = VpnConfigRewriter.withDevelopmentClientMode(configJson);
            String absolutePath = getApplicationContext().getFilesDir().getAbsolutePath();
            // The rewritten runtimeConfig, not configJson, is what gets parsed, sent to the native
            // side and persisted.
            String runtimeConfig = VpnConfigRewriter.withSplitTunnelStateFile(proxyConfig, absolutePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    PlatformHelpers.initNoop();
                    NotificationChannel channel = PlatformHelpers.createVpnNotificationChannel();
                    PlatformHelpers.describeChannel(channel);
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // The foreground notification goes up before any tunnel work, so the service is in the
            // foreground while it connects.
            startForeground(NOTIFICATION_ID, buildNotification("Подключение NorthLink", "Инициализация VPN-сервиса", false));
            TunConfig parseProxyConfig = parseProxyConfig(runtimeConfig);
            TunnelBuilder tunnelBuilderLoadTunnel = VpnFunctions.primaryLoader;
            String packageName = getPackageName();
            TunnelSession tunnelOpenTunnel = tunnelBuilderLoadTunnel.openTunnel(this, packageName, parseProxyConfig);

            // Stored before the native call so that stopTunnel can close them if anything after
            // this point fails.
            this.tunInterface = tunnelOpenTunnel.handle;
            this.tunInput = tunnelOpenTunnel.input;
            this.tunOutput = tunnelOpenTunnel.output;
            String nativeStatus = RenriNorNativeBridge.INSTANCE.nativeStartPacketTunnel(runtimeConfig);
            JSONObject nativeResult = new JSONObject(nativeStatus);
            if (!nativeResult.optBoolean("connected", false)) {
                throw new IllegalStateException(nativeResult.optString("error", "Go bridge не подтвердил подключение"));
            } else {
                // Persisting happens only after the native side confirms, so a failed connect
                // never becomes the config that a sticky restart uses.
                if (persistConfig) {
                    EncryptedPrefsProvider store = (EncryptedPrefsProvider) this.configStore.getValue();
                    try {
                        SharedPreferences.Editor editor = store.getPreferences().edit();
                        editor.putString(PREF_RUNTIME_CONFIG, runtimeConfig);
                        editor.apply();
                    } catch (Exception e) {
                        // recreate unreadable preferences and retry once
                        store.cachedPrefs = null;
                        store.context.deleteSharedPreferences(PREFS_NAME);
                        SharedPreferences.Editor editor = store.getPreferences().edit();
                        editor.putString(PREF_RUNTIME_CONFIG, runtimeConfig);
                        editor.apply();
                    }
                }
                // The flag is set before the loops start, since they get this same AtomicBoolean.
                this.vpnActive.set(true);
                statusJson = nativeStatus;
                statusConnected = true;
                startPacketLoops(tunnelOpenTunnel.input, tunnelOpenTunnel.output);
                // Monitoring starts after the flag is set, because refreshUnderlyingNetworks does
                // nothing while it is false.
                startNetworkMonitor();
                Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationManager notificationManagerSnippet = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
                if (notificationManagerSnippet != null) {
                    notificationManagerSnippet.notify(NOTIFICATION_ID, buildNotification("NorthLink подключён", "Туннель активен", true));
                }
                VpnBridge.publishStatus(nativeStatus);
                updateQuickSettingsTile();
                Log.i(TAG, "Android VPN-сервис успешно запущен");
            }
        } catch (Throwable th) {
            Log.e(TAG, "Ошибка запуска Android VPN", th);
            if (clearConfigOnFailure) {
                clearStoredConfig();
            }
            String message = th.getMessage();
            if (message == null) {
                message = "Не удалось запустить Android VPN";
            }
            stopTunnel(message, false);
        }
    }

    /**
     * Asks the tile service for a refresh; a failure is only logged and never interrupts a start
     * or stop.
     */
    public final void updateQuickSettingsTile() {
        try {
            TileController controller = VpnTileService.tileController;
            Context applicationContext = getApplicationContext();
            ComponentName tileComponent = new ComponentName(applicationContext, VpnTileService.class);
            controller.requestTileUpdate(applicationContext, tileComponent);
        } catch (Throwable th) {
            Log.w(TAG, "Не удалось обновить Quick Settings Tile", th);
        }

    }

    /**
     * Registers the network tracker once, and a second call while it is registered does nothing.
     * The network state is reset first, so refreshUnderlyingNetworks only records the first
     * network it finds and does not report it as a change. If registration throws, networkCallback
     * stays null.
     */
    public final void startNetworkMonitor() {
        if (this.networkCallback != null) {
            return;
        }
        ConnectivityManager connectivityManagerSnippet = getSystemService(ConnectivityManager.class);
        if (connectivityManagerSnippet == null) {
            return;
        }
        synchronized (this.networkLock) {
            this.underlyingNetworks.clear();
        }
        this.lastNetworkHandle = 0L;
        this.networkSeen = false;
        // The tracker follows non-VPN networks with internet access and never this tunnel itself.
        NetworkRequest networkRequestBuild = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build();
        VpnNetworkTracker networkTracker = new VpnNetworkTracker(this);
        try {
            connectivityManagerSnippet.registerNetworkCallback(networkRequestBuild, networkTracker);
            this.networkCallback = networkTracker;
        } catch (Throwable th) {
            Log.w(TAG, "Не удалось зарегистрировать мониторинг сети", th);
        }
    }

    /**
     * Tears down in a fixed order: drop the active flag, stop network monitoring, stop the packet
     * threads, disconnect the native core, then close both streams and the tun descriptor. Each
     * step skips parts that were never set up, so it also works after a partial startTunnel. The
     * service stops itself only if it was running or an error is given; onDestroy passes null, so
     * destroying an idle service does not call stopSelf.
     */
    public final void stopTunnel(String error, boolean clearConfig) {
        VpnNetworkTracker currentCallback;
        // getAndSet comes first so the packet loops and other callers see the tunnel as inactive
        // before anything is closed.
        boolean wasActive = this.vpnActive.getAndSet(false);
        currentCallback = this.networkCallback;
        if (currentCallback != null) {
            this.networkCallback = null;
            this.lastNetworkHandle = 0L;
            this.networkSeen = false;
            synchronized (this.networkLock) {
                this.underlyingNetworks.clear();
            }
            try {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(currentCallback);
                }
            } catch (Throwable th) {
                Log.w(TAG, "Не удалось снять мониторинг сети", th);
            }
        }
        ExecutorService executorService = this.runtimeExecutor;
        if (executorService != null) {
            // shutdownNow interrupts the packet threads; their streams are closed further down.
            executorService.shutdownNow();
        }
        this.runtimeExecutor = null;
        try {
            RenriNorNativeBridge.INSTANCE.nativeDisconnect();
        } catch (Throwable th2) {
            Log.w(TAG, "Ошибка остановки Go bridge", th2);
        }
        FileInputStream input = this.tunInput;
        if (input != null) {
            try {
                RegistryUtil.closeQuietly(input);
            } catch (Exception e) {
                Log.w(TAG, "Ошибка закрытия ресурса", e);
            }
        }
        FileOutputStream output = this.tunOutput;
        if (output != null) {
            try {
                RegistryUtil.closeQuietly(output);
            } catch (Exception e) {
                Log.w(TAG, "Ошибка закрытия ресурса", e);
            }
        }
        this.tunInput = null;
        this.tunOutput = null;
        ParcelFileDescriptor descriptor = this.tunInterface;
        if (descriptor != null) {
            try {
                RegistryUtil.closeQuietly(descriptor);
            } catch (Exception e) {
                Log.w(TAG, "Ошибка закрытия ресурса", e);
            }
        }
        this.tunInterface = null;
        if (clearConfig) {
            clearStoredConfig();
        }
        // statusJson and statusConnected are updated even when nothing is waiting on statusFuture.
        statusJson = VpnBridge.toJsonError(error);
        statusConnected = false;
        updateQuickSettingsTile();
        // statusFuture is checked under statusLock, the lock that guards it.
        synchronized (statusLock) {
            if (statusFuture != null) {
                VpnBridge.publishStatus(statusJson);
            }
        }
        // STOP_FOREGROUND_REMOVE also removes the notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        if (wasActive || error != null) {
            stopSelf();
        }
    }

    /**
     * Replaces any earlier packet-loop pool, then starts one task per stream on a new two-thread
     * pool. Both tasks share the vpnActive flag and two adapters bound to this service: going by
     * their method descriptors, one takes a String message, and the other takes an IOException and
     * returns a boolean.
     */
    public final void startPacketLoops(FileInputStream inputStream, FileOutputStream outputStream) {
        ExecutorService executorService = this.runtimeExecutor;
        if (executorService != null) {
            executorService.shutdownNow();
        }
        VpnFunctionAdapter runtimeFailure = new VpnFunctionAdapter(1, this, RenriNorVpnService.class, "handleRuntimeFailure", "handleRuntimeFailure(Ljava/lang/String;)V", 0, 0, 0);

        VpnFunctionAdapter exceptionHandler = new VpnFunctionAdapter(1, this, RenriNorVpnService.class, "isExpectedStop", "isExpectedStop(Ljava/io/IOException;)Z", 0, 0, 1);
        AtomicBoolean active = this.vpnActive;
        // one thread per direction: reading from and writing to the tunnel
        ExecutorService packetLoops = Executors.newFixedThreadPool(2);
        packetLoops.execute(new TunnelTask(active, inputStream, exceptionHandler, runtimeFailure, 0));
        packetLoops.execute(new TunnelTask(active, outputStream, exceptionHandler, runtimeFailure, 1));
        this.runtimeExecutor = packetLoops;
    }

    @Override
    public final void onDestroy() {
        // Passing false keeps the stored config, so a sticky restart can bring the tunnel back.
        stopTunnel(null, false);
        commandExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        Log.w(TAG, "VPN-разрешение отозвано системой");
        // The stored config is cleared, so a later restart does not try to reconnect without the
        // permission.
        stopTunnel("VPN-разрешение отозвано системой", true);
        super.onRevoke();
    }

    /**
     * Dispatches on the intent's action and only reads a config and queues a task on
     * commandExecutor. CONNECT reads a staging file named by the config_path extra, DISCONNECT
     * queues a VpnActionTask, an unknown action is logged and ignored, and a null intent or null
     * action restores from the persisted config.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String config = null;
        String action;
        Executor executor = this.commandExecutor;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }
        if (action != null) {
            if (!action.equals("com.renrinor.renrinor_app.action.DISCONNECT")) {
                if (action.equals("com.renrinor.renrinor_app.action.CONNECT")) {
                    String configPath = intent.getStringExtra("config_path");

                    // The staging file is deleted right after a successful read; a failed delete
                    // is ignored, and a failed read leaves config null.
                    if (configPath != null && !StringsKt.isBlank(configPath)) {
                        File configFile = new File(configPath);
                        try {
                            config = FilesKt.readText(configFile, Charsets.UTF_8);
                            try {
                                configFile.delete();
                            } catch (Exception e) {
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "Не удалось прочитать staging-конфиг", e);
                        }
                    }

                    // A missing path, an unreadable file and blank contents all end here with an
                    // error status.
                    if (config == null || StringsKt.isBlank(config)) {
                        VpnBridge.publishStatus(VpnBridge.toJsonError("Пустая конфигурация Android VPN"));
                        stopSelf();
                        return START_NOT_STICKY;

                    } else {
                        executor.execute(new VpnServiceTask(this, config, 0));

                        // Only a scheduled connect or a running or restored tunnel asks to be
                        // restarted.
                        return START_STICKY;
                    }

                }
            } else {
                executor.execute(new VpnActionTask(1, this));
                return START_NOT_STICKY;
            }

            Log.w(TAG, "Получена неизвестная команда сервиса");
            return START_NOT_STICKY;
        }
        // This is the restore path for a null intent or null action; while a tunnel is already up
        // it only asks to stay sticky.
        if (this.vpnActive.get()) {
            return START_STICKY;
        }
        // Reads back what startTunnel persisted; VpnServiceTask is created with 1 here for a
        // restore, and with 0 for an explicit connect.
        EncryptedPrefsProvider store = (EncryptedPrefsProvider) this.configStore.getValue();
        try {
            config = store.getPreferences().getString(PREF_RUNTIME_CONFIG, null);
        } catch (Exception e) {
            // unreadable preferences are dropped entirely
            store.cachedPrefs = null;
            store.context.deleteSharedPreferences(PREFS_NAME);
        }
        if (config != null && !StringsKt.isBlank(config)) {
            executor.execute(new VpnServiceTask(this, config, 1));
            return START_STICKY;
        }
        Log.w(TAG, "Sticky restart без сохранённой конфигурации — сервис остановлен");
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Does not stop the tunnel, so the VPN keeps running after the app's task is removed.
     */
    @Override
    public final void onTaskRemoved(Intent intent) {
        Log.i(TAG, "Задача приложения удалена — VPN-сервис продолжает работу в фоне");
    }
}
