package com.northghost.caketube;

import com.anchorfree.vpnsdk.vpnservice.credentials.aux_2;

/** Replaces the VPN SDK's OpenVPN credentials source. */
public class CaketubeCredentialsSource implements aux_2 {
}
