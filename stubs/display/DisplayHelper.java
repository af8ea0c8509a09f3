// Stand-in for media3's display helper.
package display;

import callback.TaggedCallback;

public interface DisplayHelper {
    void register(TaggedCallback callback);

    void unregister();
}
