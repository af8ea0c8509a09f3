// Stand-in for androidx DataStore's collector that passes a DataState's value on.
package datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingCollector implements FlowCollector {
    private final FlowCollector downstream;

    public MappingCollector(FlowCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        if (value instanceof DataState) {
            return downstream.emit(((DataState) value).value, continuation);
        }
        // Other states are dropped; DataStore's data flow throws for them.
        return Unit.INSTANCE;
    }
}
