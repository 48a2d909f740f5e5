package com.anchorfree.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replaces the VPN SDK's client instance; aux holds the instances by name ("[vpnAccess]"). */
public abstract class coMY_2 {

    public static final Map<String, coMY_2> aux = new ConcurrentHashMap<>();
}
