package com.anchorfree.vpnsdk.transporthydra;

/** Stand-in for the VPN SDK's native Hydra transport factory. */
public class HydraTransportFactory implements app.transport.Transport {
    @Override
    public transport.Transport create() {
        return new transport.Transport("hydra");
    }
}
