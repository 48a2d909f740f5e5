package com.anchorfree.vpnsdk.vpnservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replaces the VPN SDK's named-service lookup of the VPN service. */
public class COX_2 {

    public final Map<String, Object> services = new ConcurrentHashMap<>();

    public Object AUZ(String name) {
        return services.get(name);
    }
}
