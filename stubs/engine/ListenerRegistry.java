// Stand-in for the Flutter embedding's renderer's listener registry.
package engine;

import io.flutter.embedding.engine.renderer.j_2;

public interface ListenerRegistry {
    void setListener(j_2 listener);

    void clearListener();
}
