package flow;

/** Replaces the VPN SDK's start step that logs what the VPN started for. */
public class ArgumentStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final String argument;
    public final android.os.Bundle extras;

    public ArgumentStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, String argument, android.os.Bundle extras) {
        this.service = service;
        this.argument = argument;
        this.extras = extras;
    }

    @Override
    public Object then(bolts.Task task) {
        service.logger.info(null, "VPN started: %s %s", argument, extras);
        return null;
    }
}
