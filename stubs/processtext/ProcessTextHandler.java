// Stand-in for the Flutter embedding's process-text handler; the host supplies it.
package processtext;

import java.util.Map;
import views.Result;

public interface ProcessTextHandler {
    void processTextAction(String id, String text, boolean readOnly, Result result);

    Map<String, String> queryTextActions();
}
