/*
 * A contract for loading config for a LoadRequest and reporting through a ConvertingCallback, with
 * setters for a captive-portal checker and a reconnection handler.
 */
package app.config.vpn;

import app.captive.CaptivePortalChecker;
import app.network.probe.ConvertingCallback;
import app.request.LoadRequest;

public interface ConfigLoader {
  void load(LoadRequest request, ConvertingCallback convertingCallback);

  void setProviderListener(CaptivePortalChecker providerListener);

  void setReconnectHandler(com.anchorfree.vpnsdk.reconnect.ReconnectionHandler reconnectHandler);
}
