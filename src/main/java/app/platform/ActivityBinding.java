/*
 * Bundles an Activity with the ActivityMessenger given at construction. The constructor leaves the
 * public controller field null, so it has to be assigned before anything reads it.
 */
package app.platform;

import control.Controller;
import engine.ActivityMessenger;
import viewcontrol.ViewsController;

import android.app.Activity;

public final class ActivityBinding {
    public final Activity activity;

    public final ActivityMessenger messenger;

    public ActivityBinding(Activity activity, ViewsController platformViewsController, ActivityMessenger messenger) {
        this.activity = activity;
        this.messenger = messenger;
    }

    public Controller controller;
}
