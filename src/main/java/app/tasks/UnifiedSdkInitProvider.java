/*
 * Uses a ContentProvider's onCreate as a start hook, which Android runs before
 * Application.onCreate, to build the SDK's service graph. Each service is registered in the
 * DependencyRegistry singleton, and the static SdkCore is created at the end. Class names read
 * from stored SdkDependencies choose the storage, component provider and data source, with
 * built-in defaults when none is named. Later services take earlier ones as constructor arguments,
 * so the order of steps in onCreate matters. The data operations are stubs, and call with "init"
 * is the only request answered.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;

import bolts.Task;
import com.anchorfree.sdk.ClassInstantiator;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.vpnsdk.reconnect.CaptivePortalReconnectionHandler;
import com.anchorfree.vpnsdk.reconnect.TransportFallbackHandler;
import clientconfig.ConfigFactory;
import component.Component;
import component.Providers;
import connectivity.DefaultNetworkObserver;
import connectivity.NetworkObserver;
import di.DependencyRegistry;
import di.SdkDependencies;
import dispatch.TaskScheduler;
import events.DefaultEventSink;
import events.EventDispatcher;
import events.EventSink;
import helpers.ConfigHelper;
import logging.EventLogger;
import netinfo.LegacyNetworkInfoProvider;
import netinfo.ModernNetworkInfoProvider;
import netinfo.NetworkInfoProvider;
import network.HttpClient;
import platform.AppContextProvider;
import platform.DefaultDataSource;
import service.ServiceStarter;
import source.DataSource;
import status.Status;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UnifiedSdkInitProvider extends ContentProvider {

  public static final EventLogger logger = new EventLogger("UnifiedSDKInitProvider");

  /**
   * Null until onCreate finishes; assigned only as the last step of onCreate, after every registry
   * entry exists.
   */
  @SuppressLint("StaticFieldLeak") public static com.anchorfree.sdk.SdkCore sdkInstance;

  /**
   * Answers the init method with done=true and passes every other method to the base class.
   * Android runs onCreate before the provider serves calls, so a caller that receives this reply
   * knows setup has completed.
   */
  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    if ("init".equals(method)) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("done", true);
      return bundle;
    } else {
      return super.call(method, arg, extras);
    }
  }

  @Override
  public boolean onCreate() {
    logger.debug(null, "onCreate");
    // requireNonNull fails fast with NullPointerException instead of letting a null context reach
    // the services below.
    Context context = Objects.requireNonNull(getContext());
    com.anchorfree.sdk.PrefsStorage storage = new com.anchorfree.sdk.PrefsStorage(context);
    Gson converter = com.anchorfree.vpnsdk.switcher.Switcher.Aux();
    // Must come first, because the class names in these dependencies choose the storage, component
    // provider and data source built below.
    SdkDependencies sdkDependencies = getDependencies(converter, storage);

    com.anchorfree.sdk.PrefsStorage defaultKeyValueStorage = new com.anchorfree.sdk.PrefsStorage(context);
    // The storage class named in the dependencies is instantiated and registered, with a fresh
    // PrefsStorage as the fallback. The returned storage feeds the connection state, stored
    // settings, network rules and service settings below. The separate storage instance serves the
    // config store and the data source default.
    com.anchorfree.sdk.KeyValueStorage keyValueStorage = DependencyRegistry.getInstance()
        .registerOrDefault(com.anchorfree.sdk.KeyValueStorage.class,
            (com.anchorfree.sdk.KeyValueStorage) ClassInstantiator.Aux(sdkDependencies.storageClass), defaultKeyValueStorage);
    // Entry(instance, null) registers a ready-made instance rather than a provider.
    DependencyRegistry.getInstance().entries
        .put(SdkDependencies.class, new DependencyRegistry.Entry(sdkDependencies, null));

    DependencyRegistry eventSinkRegistry = DependencyRegistry.getInstance();
    DefaultEventSink eventSink = new DefaultEventSink();
    eventSinkRegistry.entries.put(EventSink.class, new DependencyRegistry.Entry(eventSink, null));

    // A component class named in the dependencies wins; Providers.DEFAULT is the fallback.
    Component.Provider componentProvider = ClassInstantiator.Aux(sdkDependencies.componentClass);
    DependencyRegistry providerRegistry = DependencyRegistry.getInstance();
    int providerId = Component.Provider.ID;
    providerRegistry.registerOrDefault(Component.Provider.class, componentProvider, Providers.DEFAULT);

    // Needs the resolved key-value storage, and must exist before the default data source that
    // takes it.
    com.anchorfree.sdk.ConnectionStateStore storedState = new com.anchorfree.sdk.ConnectionStateStore(keyValueStorage);
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.ConnectionStateStore.class, new DependencyRegistry.Entry(storedState, null));

    DependencyRegistry dataSourceRegistry = DependencyRegistry.getInstance();
    Class dataSourceType = DataSource.class;
    // A data source class named in the dependencies wins. Otherwise DefaultDataSource is built
    // from the stored settings, Gson, connection state and prefs storage.
    DataSource dataSource = ClassInstantiator.Aux(sdkDependencies.dataSourceClass);
    com.anchorfree.sdk.StoredSettings storedSettings = new com.anchorfree.sdk.StoredSettings(keyValueStorage);
    dataSourceRegistry.registerOrDefault(dataSourceType, dataSource,
        new DefaultDataSource(storedSettings, converter, storedState, storage));

    DependencyRegistry serialExecutorRegistry = DependencyRegistry.getInstance();
    // Backed by its own single thread, so its executor runs one task at a time in submission
    // order.
    com.anchorfree.sdk.RetryRunner serialExecutor =
        new com.anchorfree.sdk.RetryRunner(Executors.newSingleThreadExecutor());
    serialExecutorRegistry.entries
        .put(com.anchorfree.sdk.RetryRunner.class, new DependencyRegistry.Entry(serialExecutor, null));

    ExecutorService backgroundExecutor = Task.BACKGROUND_EXECUTOR;
    Executor callbackExecutor = Task.UI_THREAD_EXECUTOR;
    ExecutorService schedulerExecutor = Executors.newSingleThreadExecutor();
    // The scheduler gets the shared background pool plus a dedicated single thread; the holder
    // wraps it, and EventDispatcher below takes the holder.
    TaskScheduler scheduler = new TaskScheduler(context, backgroundExecutor, schedulerExecutor, true);
    com.anchorfree.sdk.SchedulerHolder schedulerHolder = new com.anchorfree.sdk.SchedulerHolder(scheduler);
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.SchedulerHolder.class, new DependencyRegistry.Entry(schedulerHolder, null));
    // The one Gson instance from Switcher.Aux() is shared by the services built here and is also
    // registered for lookup.
    DependencyRegistry.getInstance().entries
        .put(Gson.class, new DependencyRegistry.Entry(converter, null));

    // Created early because the config loader provider, and on API 29+ the network info provider,
    // both take it.
    com.anchorfree.sdk.EventListenerRegistry listenerRegistry = new com.anchorfree.sdk.EventListenerRegistry(context);
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.EventListenerRegistry.class, new DependencyRegistry.Entry(listenerRegistry, null));

    ExecutorService configExecutor = Executors.newSingleThreadExecutor();
    // ConfigStore gets a private single-thread executor and the prefs storage; EventDispatcher and
    // the config loader provider take it later.
    com.anchorfree.sdk.ConfigStore configStore = new com.anchorfree.sdk.ConfigStore(configExecutor, storage);
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.ConfigStore.class, new DependencyRegistry.Entry(configStore, null));
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.PrefsStorage.class, new DependencyRegistry.Entry(storage, null));
    DependencyRegistry.getInstance().entries
        .put(ConfigHelper.class, new DependencyRegistry.Entry(new ConfigHelper(context), null));
    DependencyRegistry.getInstance().entries
        .put(ConfigFactory.class, new DependencyRegistry.Entry(new ConfigFactory(), null));
    DependencyRegistry.getInstance().entries
        .put(HttpClient.Provider.class, new DependencyRegistry.Entry(new HttpClient.Provider(), null));

    int statusCode = Status.CODE;
    ScheduledExecutorService observerExecutor = Executors.newSingleThreadScheduledExecutor();
    // Runs on its own scheduled thread; it is registered here and also passed to the modern
    // network info provider.
    DefaultNetworkObserver networkObserver = new DefaultNetworkObserver(context, observerExecutor);
    DependencyRegistry.getInstance().entries
        .put(NetworkObserver.class, new DependencyRegistry.Entry(networkObserver, null));

    // CompositeNetworkRule receives these rules in list order: RemoteNetworkRule first, then
    // StoredNetworkRule.
    ArrayList<NetworkRule> rules = new ArrayList<>();
    rules.add(new com.anchorfree.sdk.RemoteNetworkRule(converter, keyValueStorage));
    rules.add(new StoredNetworkRule(storage, keyValueStorage));
    CompositeNetworkRule compositeRule = new CompositeNetworkRule(rules);

    EventLogger networkLogger = NetworkInfoProvider.LOGGER;
    // "wifi" and "connectivity" are the values of Context.WIFI_SERVICE and
    // Context.CONNECTIVITY_SERVICE.
    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
    // From API 29 the modern provider is used, with the listener registry, the network observer
    // and another scheduled thread. Older releases get the legacy provider built from the two
    // system managers alone.
    NetworkInfoProvider networkInfoProvider = Build.VERSION.SDK_INT >= 29
        ? new ModernNetworkInfoProvider(context, wifiManager, connectivityManager, listenerRegistry, networkObserver,
        Executors.newSingleThreadScheduledExecutor())
        : new LegacyNetworkInfoProvider(wifiManager, connectivityManager);
    // Pairs current network info with the combined rules; only the monitor is registered, not the
    // rules or the provider.
    NetworkRuleMonitor ruleMonitor = new NetworkRuleMonitor(networkInfoProvider, compositeRule);
    DependencyRegistry.getInstance().entries
        .put(NetworkRuleMonitor.class, new DependencyRegistry.Entry(ruleMonitor, null));

    // One SwitcherSettings instance is both registered and given to the transport fallback
    // handler, so both see the same settings.
    com.anchorfree.sdk.SwitcherSettings transportSwitcher = new com.anchorfree.sdk.SwitcherSettings(converter);
    DependencyRegistry.getInstance().entries
        .put(com.anchorfree.sdk.SwitcherSettings.class, new DependencyRegistry.Entry(transportSwitcher, null));

    DependencyRegistry fallbackRegistry = DependencyRegistry.getInstance();
    TransportFallbackHandler fallbackHandler = new TransportFallbackHandler(transportSwitcher);
    fallbackRegistry.entries
        .put(TransportFallbackHandler.class, new DependencyRegistry.Entry(fallbackHandler, null));

    DependencyRegistry captivePortalRegistry = DependencyRegistry.getInstance();
    CaptivePortalReconnectionHandler captivePortalHandler = new CaptivePortalReconnectionHandler(3);
    captivePortalRegistry.entries
        .put(CaptivePortalReconnectionHandler.class, new DependencyRegistry.Entry(captivePortalHandler, null));

    // Service settings are read from the resolved key-value storage; the starter that uses them is
    // registered after the app context provider.
    com.anchorfree.sdk.VpnServiceSettings serviceSettings = new com.anchorfree.sdk.VpnServiceSettings(keyValueStorage);
    ServiceStarter serviceStarter = new ServiceStarter(context, serviceSettings);
    AppContextProvider contextProvider = new AppContextProvider(context);
    DependencyRegistry.getInstance().entries
        .put(AppContextProvider.class, new DependencyRegistry.Entry(contextProvider, null));
    DependencyRegistry.getInstance().entries
        .put(ServiceStarter.class, new DependencyRegistry.Entry(serviceStarter, null));

    // Built after the config store, app context provider and scheduler holder it needs, and given
    // its own single thread.
    EventDispatcher eventDispatcher =
        new EventDispatcher(configStore, Executors.newSingleThreadExecutor(), contextProvider, schedulerHolder);
    DependencyRegistry.getInstance().entries
        .put(EventDispatcher.class, new DependencyRegistry.Entry(eventDispatcher, null));

    DependencyRegistry loaderRegistry = DependencyRegistry.getInstance();
    // The provider captures the context, config store, Gson, storage and listener registry, so the
    // loader can be built later on demand.
    RemoteConfigLoaderProvider loaderProvider =
        new RemoteConfigLoaderProvider(context, configStore, converter, keyValueStorage, listenerRegistry);
    // registered lazily: no instance, only the provider
    loaderRegistry.entries.put(RemoteConfigLoader.class, new DependencyRegistry.Entry(null, loaderProvider));

    // Created only after every registry entry above is in place.
    sdkInstance = new com.anchorfree.sdk.SdkCore(context);
    // Returning true reports a successful load to Android.
    return true;
  }

  /**
   * The provider serves no data: query, getType and insert return null, and delete and update
   * report 0 rows.
   */
  @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  private SdkDependencies getDependencies(Gson converter, com.anchorfree.sdk.PrefsStorage storage) {
    try {
      // Gson returns null for a null or empty stored string, so an absent value yields default
      // SdkDependencies, while malformed JSON throws and is caught below.
      final SdkDependencies decoded =
          converter.fromJson(storage.getString("com.anchorfree.vpnsdk.deps"), SdkDependencies.class);
      return decoded != null ? decoded : new SdkDependencies();
    } catch (Throwable e) {
      // fall back to the defaults when the stored dependencies can't be read
      return new SdkDependencies();
    }
  }
}
