// Stand-in for the Flutter embedding's platform view creation request.
package views;

import java.nio.ByteBuffer;

public final class ViewCreationRequest {
    public final int id;
    public final String viewType;
    public final double top;
    public final double left;
    public final double width;
    public final double height;
    public final int direction;
    public final int mode;
    public final ByteBuffer params;

    public ViewCreationRequest(int id, String viewType, double top, double left, double width, double height,
            int direction, int mode, ByteBuffer params) {
        this.id = id;
        this.viewType = viewType;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.direction = direction;
        this.mode = mode;
        this.params = params;
    }
}
