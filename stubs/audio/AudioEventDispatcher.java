// Stand-in for media3's audio renderer event dispatcher.
package audio;

import android.os.Handler;
import java.util.function.Consumer;

/**
 * The listener here is a plain Consumer of the error, unlike media3, whose dispatcher takes an
 * AudioRendererEventListener.
 */
public class AudioEventDispatcher {
    public final Handler handler;
    public final Consumer<Exception> listener;

    public AudioEventDispatcher(Handler handler, Consumer<Exception> listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
