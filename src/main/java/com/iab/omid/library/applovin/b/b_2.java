/*
 * Tracks whether the app is visible, using activity lifecycle callbacks, and reports each change
 * to every ad session in a shared registry and to one optional listener. a(Context) registers the
 * single instance on the Application. b() starts reporting and publishes foreground, and c() stops
 * reporting and drops the listener. An activity start clears the hidden flag. An activity stop
 * sets it only when the process is below foreground importance and no qualifying session view has
 * window focus.
 */
package com.iab.omid.library.applovin.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

public class b_2 implements Application.ActivityLifecycleCallbacks {

    @SuppressLint("StaticFieldLeak")
    private static b_2 instance = new b_2();
    private boolean started;
    private boolean hidden;
    private a listener;

    private b_2() {

    }

    public static b_2 a() {
        return instance;
    }

    /**
     * Does nothing when the flag is unchanged, so repeated starts publish only once. While not
     * started, the flag still changes but nothing is sent.
     */
    private void updateHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            if (started) {
                publishAppState();
                if (listener != null) {
                    // The listener receives foreground, which is the inverse of hidden.
                    listener.a(!hidden);
                }
            }
        }
    }

    private void publishAppState() {
        boolean foreground = !hidden;

        for (com.iab.omid.library.applovin.adsession.a adSession : com.iab.omid.library.applovin.b.a.a().b()) {
            adSession.getAdSessionStatePublisher().a(foreground);
        }
    }

    /**
     * Any Context other than an Application is ignored, and no callbacks are registered.
     */
    public void a(@NonNull Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void b() {
        started = true;
        // Resetting hidden first means a start always publishes foreground, whatever was recorded
        // while stopped.
        hidden = false;
        publishAppState();
    }

    public void c() {
        started = false;
        hidden = false;
        listener = null;
    }

    @RequiresApi(api = 16)
    @VisibleForTesting
    ActivityManager.RunningAppProcessInfo d() {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        updateHidden(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: importance equal to IMPORTANCE_FOREGROUND gives background false, so stopping
        // this activity cannot hide the app.
        boolean background = d().importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        boolean windowsHidden = true;

        for (com.iab.omid.library.applovin.adsession.a adSession : com.iab.omid.library.applovin.b.a.a().c()) {
            if (adSession.f()) {
                View rootView = adSession.e();

                // One focused root view among the sessions whose f() is true is enough to keep the
                // app visible.
                if (rootView != null && rootView.hasWindowFocus()) {
                    windowsHidden = false;
                }
            }
        }

        updateHidden(background && windowsHidden);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface a {
        void a(boolean foreground);
    }
}
