package cnl;

import app.tasks.MeasurementParams;

import bolts.Continuation;
import bolts.Task;

import com.anchorfree.sdk.CnlStateSource;

/**
 * Replaces the VPN SDK's CNL check: whether the current network (the task's result) is on one of the
 * carrier's CNL lists.
 */
public class CnlStateCallable implements Continuation<String, Boolean> {

    private final CnlStateSource source;

    public CnlStateCallable(CnlStateSource source) {
        this.source = source;
    }

    @Override
    public Boolean then(Task<String> task) {
        String network = task.getResult();
        for (MeasurementParams entry : source.repository.loadCnls(source.carrierId)) {
            if (entry.ssid != null && entry.ssid.contains(network)) {
                return true;
            }
        }
        return false;
    }
}
