// Stand-in for the Flutter embedding's tagged callback: tag 4 answers a Result, any other
// tag hands the value to a Consumer.
package callback;

import java.util.function.Consumer;
import views.Result;

public final class TaggedCallback {
    public final int tag;
    public final Object target;

    public TaggedCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    public void accept(Object value) {
        if (tag == 4) {
            ((Result) target).success(value);
        } else {
            ((Consumer) target).accept(value);
        }
    }
}
