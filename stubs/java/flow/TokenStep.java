package flow;

/** Replaces the VPN SDK's first start step: the VPN state goes on unless the start's token was cancelled. */
public class TokenStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.cOP_2 service;
    public final bolts.CancellationToken token;

    public TokenStep(com.anchorfree.vpnsdk.vpnservice.cOP_2 service, bolts.CancellationToken token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        if (token.isCancellationRequested()) {
            throw new exceptions.CancelledException();
        }
        service.NUT.debug(null, "start from state %s", task.getResult());
        return task.getResult();
    }
}
