package flow;

/** Replaces the VPN SDK's start step that marks the start done, unless its token was cancelled meanwhile. */
public class ContinuationStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final bolts.CancellationToken token;

    public ContinuationStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, bolts.CancellationToken token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        service.nuY.markStarted();
        return null;
    }
}
