/*
 * Builds a partner API client for one carrier from registry-provided parts. createClient fetches
 * shared storage, event listeners, config helper, config factory, HTTP provider and retry runner
 * from DependencyRegistry. It then creates credential and token stores from that storage and the
 * carrier id, and fills a ClientConfigBuilder field by field. The built config and those parts go
 * to the PartnerApiClient constructor.
 */
package app.tasks;

import android.content.Context;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.celpher.PartnerCelpher;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import client.ClientConfig;
import client.ClientConfigBuilder;
import clientconfig.ClientSettings;
import clientconfig.ConfigFactory;
import di.DependencyRegistry;
import helpers.ConfigHelper;
import network.HttpClient;

public class ClientFactory{

    /**
     * The listener is wrapped together with the HTTP provider; callbackExecutor is passed straight
     * to the client constructor.
     */
    public static SessionCallbacks createClient(Context context,
                                                ClientInfo clientInfo,
                                                String baseUrl,
                                                String fallbackUrl,
                                                ClientListener listener,
                                                Executor callbackExecutor){

        com.anchorfree.sdk.KeyValueStorage sm=DependencyRegistry.getInstance().get(com.anchorfree.sdk.KeyValueStorage.class, null);
        com.anchorfree.sdk.EventListenerRegistry oc=DependencyRegistry.getInstance().get(com.anchorfree.sdk.EventListenerRegistry.class, null);
        // Both stores are built over the same KeyValueStorage instance and take the carrier id
        // from clientInfo.
        com.anchorfree.sdk.CredentialsCache creds=new com.anchorfree.sdk.CredentialsCache(sm,clientInfo.getCarrierId());
        com.anchorfree.sdk.AccessTokenStorage storage=new com.anchorfree.sdk.AccessTokenStorage(sm,clientInfo.getCarrierId());
        ConfigHelper configHelper=DependencyRegistry.getInstance().get(ConfigHelper.class,null);
        ConfigFactory factory =
                DependencyRegistry.getInstance().get(ConfigFactory.class,null);
        HttpClient.Provider httpProvider =
                DependencyRegistry.getInstance().lookup(HttpClient.Provider.class,null);
        // This settings object is used twice: as the builder's settings and as a direct argument
        // to the client.
        ClientSettings exec=factory.create(context,clientInfo);
        SessionCallbackAdapter listenerAdapter = new SessionCallbackAdapter(context, listener, httpProvider);
        ClientConfigBuilder configBuilder=new ClientConfigBuilder();
        configBuilder.credentialsStore=creds;
        configBuilder.storage=storage;
        configBuilder.clientInfo=clientInfo;
        configBuilder.configHelper=configHelper;
        configBuilder.context=context;
        configBuilder.baseUrl=baseUrl;
        configBuilder.fallbackUrl=fallbackUrl;
        configBuilder.listener=listenerAdapter;
        configBuilder.settings=exec;
        // Every builder field is assigned before build(), so the config is made from these values.
        configBuilder.celpher=new PartnerCelpher(context);
        ClientConfig config=configBuilder.build();
        com.anchorfree.sdk.RetryRunner requestHandler=DependencyRegistry.getInstance().get(com.anchorfree.sdk.RetryRunner.class,null);
        // Each call creates a new single-thread executor, so every client made here gets its own.
        return new com.anchorfree.sdk.PartnerApiClient(config, sm, clientInfo, requestHandler, oc, exec, callbackExecutor,
                Executors.newSingleThreadExecutor());
    }
}
