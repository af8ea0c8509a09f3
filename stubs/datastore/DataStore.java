// Stand-in for androidx DataStore's DataStore.
package datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface DataStore {
    Flow getData();

    /**
     * Takes a ContinuationImpl, where the real suspend method accepts any Continuation.
     */
    Object updateData(Function2 transform, ContinuationImpl continuation);
}
