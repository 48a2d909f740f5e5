package com.northghost.caketube;

import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.credentials.aux_2;

/** Replaces the VPN SDK's OpenVPN credentials source. */
public class CaketubeCredentialsSource implements aux_2 {

    /** The credentials the task fetched for request, for the OpenVPN transport. */
    public static Object Aux(CaketubeCredentialsSource source, Task task, app.model.CredentialRequest request) {
        return task.getResult();
    }
}
