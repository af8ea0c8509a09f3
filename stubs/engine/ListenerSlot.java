// Stand-in for the Flutter embedding's renderer's listener slot.
package engine;

import io.flutter.embedding.engine.renderer.j_2;

public class ListenerSlot {
    public j_2 listener;
}
