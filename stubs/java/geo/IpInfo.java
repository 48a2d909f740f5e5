package geo;

/** Replaces the VPN SDK's IP info: the public address seen by the server. */
public class IpInfo {
    public final String ip;

    public IpInfo(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
