package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads SDK's init status: no adapters here. */
public interface InitializationStatus {
}
