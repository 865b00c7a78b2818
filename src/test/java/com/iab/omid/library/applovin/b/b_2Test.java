/*
 * Checks, under Robolectric, what state is published to an ad session whose root view is
 * MainActivity's window, and what the listener given to b_2.a().a receives, as the activity is
 * stopped, restarted or loses focus. Each test builds a fresh activity and a started session. The
 * publisher's state is null until first set, so a null result means nothing was published.
 */
package com.iab.omid.library.applovin.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.iab.omid.library.applovin.publisher.AdSessionStatePublisher;
import com.zaldavo.drawsketch.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    private final Application application = RuntimeEnvironment.getApplication();
    private final List<Boolean> told = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private AdSessionStatePublisher publisher;

    @Before
    public void start() {
        b_2.a().c();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The session's constructor adds it to the registry from
        // com.iab.omid.library.applovin.b.a.a(), and start() marks it started, which that
        // registry's c() filters on.
        com.iab.omid.library.applovin.adsession.a session =
                new com.iab.omid.library.applovin.adsession.a(controller.get().getWindow().getDecorView());
        session.start();
        publisher = session.getAdSessionStatePublisher();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        // The process is listed as cached rather than foreground, yet
        // tellsSessionsAndListenerOfEachChange expects "foregrounded" right after b().
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    @Test
    public void tellsSessionsAndListenerOfEachChange() {
        b_2.a().a(application);
        b_2.a().a(told::add);
        b_2.a().b();
        assertEquals("foregrounded", publisher.getState());
        controller.pause().stop();
        assertEquals("backgrounded", publisher.getState());
        controller.restart();
        assertEquals("foregrounded", publisher.getState());
        // The listener got false on stop and true on restart, but nothing at b(), even though the
        // publisher was set to foregrounded then.
        assertEquals(List.of(false, true), told);
    }

    @Test
    public void tellsNobodyWhileNotStarted() {
        b_2.a().a(application);
        b_2.a().a(told::add);
        controller.pause().stop();
        assertNull(publisher.getState());
        assertEquals(List.of(), told);
    }

    @Test
    public void staysVisibleWhileSessionWindowHasFocus() {
        b_2.a().a(application);
        b_2.a().b();
        controller.windowFocusChanged(true).pause().stop();
        // Focus is lost only after the activity has stopped, and the state is still the
        // foregrounded one set at b().
        controller.windowFocusChanged(false);
        assertEquals("foregrounded", publisher.getState());
    }

    @Test
    public void registersOnlyWithTheApplication() {
        b_2.a().a(controller.get());
        b_2.a().b();
        controller.pause().stop();
        assertEquals("foregrounded", publisher.getState());
    }

    @Test
    public void stopDropsTheListener() {
        b_2.a().a(application);
        b_2.a().a(told::add);
        b_2.a().c();
        b_2.a().b();
        controller.pause().stop();
        assertEquals("backgrounded", publisher.getState());
        assertEquals(List.of(), told);
    }
}
