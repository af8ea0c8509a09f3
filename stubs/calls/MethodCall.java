// Stand-in for the Flutter embedding's MethodCall; the one-argument form holds a handler.
package calls;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(Object arguments) {
        this(null, arguments);
    }

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
