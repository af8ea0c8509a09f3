// Stand-in for the Flutter embedding's spell-check plugin; the host supplies it.
package io.flutter.plugin.editing;

import views.Result;

public interface SpellCheckPlugin {
    void initiateSpellCheck(String locale, String text, Result result);
}
