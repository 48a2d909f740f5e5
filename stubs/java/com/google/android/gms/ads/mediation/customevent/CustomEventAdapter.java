// Replaces com.google.android.gms.ads.mediation.customevent.CustomEventAdapter of play-services-ads (not served): the adapter that runs
// custom events (type only).
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventAdapter {}
