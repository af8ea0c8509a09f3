// Stand-in for the Flutter embedding's renderer's listener registry.
package engine;

import io.flutter.embedding.engine.renderer.RendererListener;

public interface ListenerRegistry {
    void setListener(RendererListener listener);

    void clearListener();
}
