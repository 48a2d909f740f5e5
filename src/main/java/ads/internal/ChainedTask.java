/*
 * Immutable record of one chain step: the builder that made it, its key value, a single input
 * future, the list of input futures, and the future for its own result. All fields are final and
 * set once in the constructor.
 */
package ads.internal;

import java.util.List;

/**
 * One step of a chain: the value it is keyed by, the futures it waits for, and its result.
 */
public final class ChainedTask {

    public final TaskChainBuilder builder;
    public final Object value;
    public final AsyncResult input;
    public final List inputs;
    public final AsyncResult result;

    public ChainedTask(TaskChainBuilder builder, Object value, AsyncResult input, List inputs, AsyncResult result) {
        this.builder = builder;
        this.value = value;
        this.input = input;
        this.inputs = inputs;
        this.result = result;
    }
}
