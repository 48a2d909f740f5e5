package service;

/** Stand-in (nothing here calls it) for the VPN SDK client's listener registration request. */
public class ListenerRegistration {
    public Object auX;
    public Object AuN;
    public Object AUZ;
    public Object CoY;

    public void aUx(com.anchorfree.vpnsdk.vpnservice.VpnState state) {
    }
}
