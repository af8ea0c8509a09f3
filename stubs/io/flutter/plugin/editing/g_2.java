// Stand-in for the Flutter embedding's spell-check handler; the host supplies it.
package io.flutter.plugin.editing;

import views.Result;

public interface g_2 {
    void a(String locale, String text, Result result);
}
