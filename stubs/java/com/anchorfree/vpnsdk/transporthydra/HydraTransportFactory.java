package com.anchorfree.vpnsdk.transporthydra;

import app.transport.Transport;

/** Stand-in for the VPN SDK's native Hydra transport factory. */
public class HydraTransportFactory implements Transport {
}
