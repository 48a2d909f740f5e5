package org.xbill.DNS;

/** Stand-in (nothing here calls it) for a closeable of the VPN SDK's patched dnsjava. */
public interface DecorateInfo {
    void close();
}
