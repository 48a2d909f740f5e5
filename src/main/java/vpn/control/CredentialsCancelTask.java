/*
 * Runnable that cancels a pending completion source; step 0 only cancels, while any other step
 * first logs a cancellation message through CredentialsContentProvider.nuY and then cancels.
 */
package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider;

public final class CredentialsCancelTask implements Runnable {
    public final int step;
    public final bolts.TaskCompletionSource owner;

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // trySetCancelled leaves an already completed source unchanged, so a late run has
                // no effect.
                this.owner.trySetCancelled();
                return;
            default:
                CredentialsContentProvider.nuY.aux(null, "Cancelled loading credentials");
                this.owner.trySetCancelled();
                return;
        }
    }

    public CredentialsCancelTask(bolts.TaskCompletionSource completionSource, int i) {
        this.step = i;
        this.owner = completionSource;
    }
}
