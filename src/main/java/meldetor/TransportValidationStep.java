/*
 * One class serves as two continuations, picked by mode. Mode 0 takes a TransportConfig, runs a
 * ServiceCallable on the VPN config executor, follows it with a mode-1 copy of itself on
 * Switcher.EXECUTOR, then hands that task to a SessionTask built from the same TransportConfig.
 * Any other mode treats the result as a list of validator specs, resolves each to
 * MeasurementParams and validates the server id, strict flag and session against it.
 */
package meldetor;

import com.anchorfree.sdk.MeasurementParams;
import com.anchorfree.vpnsdk.switcher.Switcher;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.tasks.ServiceCallable;
import app.tasks.SessionState;
import app.vpn.async.SessionTask;

import bolts.Continuation;
import bolts.Task;

import validation.ValidatorSpec;
import validation.Validators;

public final class TransportValidationStep implements Continuation {
    public final int mode;
    public final Switcher switcher;
    public final String serverId;
    public final boolean strict;
    public final SessionState config;

    @Override
    public final Object then(Task task) throws Exception {
        switch(this.mode) {
            case 0: {
                Switcher switcher = this.switcher;
                String serverId = this.serverId;
                boolean strict = this.strict;
                SessionState config = this.config;
                // A faulted previous task rethrows its own error, so the failure moves down the
                // chain unchanged.
                if (!task.isFaulted()) {
                    TransportConfig transportConfig = (TransportConfig) task.getResult();
                    // A null TransportConfig throws NullPointerException with no message.
                    Objects.requireNonNull(transportConfig, (String) null);
                    // continueWith runs the mode-1 step even if ServiceCallable failed, whose null
                    // result then skips validation; continueWithTask passes SessionTask the
                    // validation task whatever its outcome.
                    return Task.call(new ServiceCallable(switcher.vpnConfig, 3), switcher.vpnConfig.executor)
                        .continueWith(new TransportValidationStep(switcher, serverId, strict, config, 1), Switcher.EXECUTOR, null)
                        .continueWithTask(new SessionTask(switcher, transportConfig));
                }
                else {
                    throw task.getError();
                }
            }
            default: {
                Switcher switcher = this.switcher;
                String serverId = this.serverId;
                boolean strict = this.strict;
                SessionState config = this.config;
                // A null list skips validation and an empty list loops zero times; both return
                // null.
                List servers = (List) task.getResult();
                if (servers != null) {
                    Iterator iterator = servers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ValidatorSpec server = (ValidatorSpec) iterator.next();
                        Objects.requireNonNull(switcher.validator);
                        MeasurementParams params = (MeasurementParams) Validators.VALIDATOR.resolve(server);
                        // An exception from validate stops the loop and faults this task, so later
                        // specs are not checked.
                        params.validate(serverId, strict, config);
                    }
                }
            }
            return null;
        }
    }

    /**
     * mode comes last; 0 selects the TransportConfig stage and any other value the validation
     * stage.
     */
    public TransportValidationStep(Switcher switcher, String serverId, boolean strict, SessionState config, int mode) {
        this.mode = mode;
        this.switcher = switcher;
        this.serverId = serverId;
        this.strict = strict;
        this.config = config;
    }
}
