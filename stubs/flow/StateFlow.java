// Stand-in for kotlinx.coroutines' StateFlowImpl: holds one value, swapped by compare-and-set.
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateFlow {
    public static final AtomicReferenceFieldUpdater<StateFlow, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(StateFlow.class, Object.class, "state");

    private volatile Object state;

    public StateFlow(Object initial) {
        this.state = initial;
    }

    public boolean compareAndSet(Object expected, Object update) {
        // Compares by identity, where kotlinx's StateFlow compares with equals.
        return STATE.compareAndSet(this, expected, update);
    }
}
