// Stand-in for the Flutter embedding's MethodCallHandler.
package messaging;

import calls.MethodCall;
import views.Result;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
}
