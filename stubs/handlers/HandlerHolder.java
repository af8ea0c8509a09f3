// Stand-in for the Flutter embedding's handler holder; as a cursor handler it holds a View.
package handlers;

import android.view.PointerIcon;
import android.view.View;

public final class HandlerHolder {
    public Object handler;

    public HandlerHolder(Object handler) {
        this.handler = handler;
    }

    /** Sets the held view the system pointer icon for kind; an unknown kind gets the arrow. */
    public void activateSystemCursor(String kind) {
        View view = (View) handler;
        int type;
        switch (kind) {
            case "none":
                type = PointerIcon.TYPE_NULL;
                break;
            case "click":
                type = PointerIcon.TYPE_HAND;
                break;
            case "text":
                type = PointerIcon.TYPE_TEXT;
                break;
            case "forbidden":
                type = PointerIcon.TYPE_NO_DROP;
                break;
            case "grab":
                type = PointerIcon.TYPE_GRAB;
                break;
            case "grabbing":
                type = PointerIcon.TYPE_GRABBING;
                break;
            default:
                type = PointerIcon.TYPE_ARROW;
                break;
        }
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), type));
    }
}
