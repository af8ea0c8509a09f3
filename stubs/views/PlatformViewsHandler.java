// Stand-in for the Flutter embedding's platform views handler; the host supplies it.
package views;

import callback.TaggedCallback;

public interface PlatformViewsHandler {
    void createHybridView(ViewCreationRequest request);

    long createView(ViewCreationRequest request);

    void offset(int id, double top, double left);

    void resize(ResizeRequest request, TaggedCallback onComplete);

    void clearFocus(int id);

    void synchronizeToNativeViewHierarchy(boolean synchronize);

    void onTouch(TouchEvent touch);

    void setDirection(int id, int direction);

    void dispose(int id);
}
