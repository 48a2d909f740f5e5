package com.anchorfree.sdk;

/** Replaces the VPN SDK's CNL state source: the network rules (nuY), the CNL lists of the carrier and the executor its checks run on. */
public class CnlStateSource {
    public final app.tasks.NetworkRuleMonitor nuY;
    public final app.tasks.CnlRepository repository;
    public final String carrierId;
    public final java.util.concurrent.Executor nUH;

    public CnlStateSource(app.tasks.NetworkRuleMonitor nuY, app.tasks.CnlRepository repository, String carrierId, java.util.concurrent.Executor nUH) {
        this.nuY = nuY;
        this.repository = repository;
        this.carrierId = carrierId;
        this.nUH = nUH;
    }

    /** The CNL lists of the repository, looked up by carrier id (NuU.index.find). */
    public final Lists NuU = new Lists();

    /** The CNL lists by carrier. */
    public class Lists {
        public final Index index = new Index();
    }

    /** Finds the CNL lists of a carrier. */
    public class Index {
        /** The CNL entries of carrierId; empty when it has none. */
        public java.util.List<app.tasks.MeasurementParams> find(String carrierId) {
            return repository.loadCnls(carrierId);
        }
    }

    /** Runs the CNL check again. */
    public bolts.Task<Boolean> aux() {
        return nuY.aUx().continueWith(new cnl.CnlStateCallable(this), nUH, null);
    }
}
