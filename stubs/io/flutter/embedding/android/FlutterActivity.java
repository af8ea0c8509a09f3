// Stand-in for the Flutter embedding's FlutterActivity: applies the NormalTheme meta-data and shows
// a plain view in place of the engine's surface.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            int theme = info.metaData == null ? 0 : info.metaData.getInt("io.flutter.embedding.android.NormalTheme");
            if (theme != 0) {
                setTheme(theme);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
