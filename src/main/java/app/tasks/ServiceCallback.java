package app.tasks;

public final class ServiceCallback implements k.CoY_2 {

    public final int mode;
    public final o0.AUZ_2 sink;

    @Override
    public final Object aux(final k.COR_2 task) {
        // Mode 0 calls sink.aux() without looking at the task. Every other mode inspects the task
        // first.
        switch (this.mode) {
            case 0:
                this.sink.aux();
                return null;
            default: {
                o0.AUZ_2 handler = this.sink;
                // Forward the result only when the task carries an error
                if (task.CoB()) {
                    handler.Aux(q0.COX_2.cast(task.CoY()));
                }
                return null;
            }
        }
    }

    /**
     * The second argument becomes mode. 0 selects the unconditional call.
     */
    public ServiceCallback(final o0.AUZ_2 handler, final int kind) {
        this.mode = kind;
        this.sink = handler;
    }
}
