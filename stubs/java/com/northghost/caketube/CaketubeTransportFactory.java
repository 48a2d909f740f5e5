package com.northghost.caketube;

/** Stand-in for the VPN SDK's native OpenVPN (Caketube) transport factory. */
public class CaketubeTransportFactory implements app.transport.Transport {
    @Override
    public transport.Transport create() {
        return new transport.Transport("openvpn");
    }
}
