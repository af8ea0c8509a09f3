// Stand-in for the Flutter embedding's platform view resize request.
package views;

public final class ResizeRequest {
    public final int id;
    public final double width;
    public final double height;

    public ResizeRequest(int id, double width, double height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
