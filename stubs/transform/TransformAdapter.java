// Stand-in for androidx DataStore's transform wrapper: a Function2 that calls the transform.
package transform;

import kotlin.jvm.functions.Function2;

public final class TransformAdapter implements Function2 {
    private final Function2 transform;

    public TransformAdapter(Function2 transform, Object continuation) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
