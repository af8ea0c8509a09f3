// Stand-in for the Flutter embedding's renderer's listener slot.
package engine;

import io.flutter.embedding.engine.renderer.RendererListener;

public class ListenerSlot {
    public RendererListener listener;
}
