package com.northghost.caketube;

import app.transport.Transport;

/** Stand-in for the VPN SDK's native OpenVPN (Caketube) transport factory. */
public class CaketubeTransportFactory implements Transport {
}
