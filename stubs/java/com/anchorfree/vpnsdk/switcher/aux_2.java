package com.anchorfree.vpnsdk.switcher;

/** Replaces the VPN SDK's JSON converter factory. */
public final class aux_2 {
    private aux_2() {
    }

    public static com.google.gson.Gson Aux() {
        return new com.google.gson.Gson();
    }
}
