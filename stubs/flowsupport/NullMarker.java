// Stand-in for kotlinx.coroutines' NULL symbol: stands for null inside a flow.
package flowsupport;

public final class NullMarker {
    public static final NullMarker NULL = new NullMarker();

    private NullMarker() {}
}
