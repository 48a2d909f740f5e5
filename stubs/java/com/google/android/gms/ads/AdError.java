package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's error: a code and a message. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The form the SDK hands to its remote callbacks; here the error itself. */
    public AdError zza() {
        return this;
    }
}
