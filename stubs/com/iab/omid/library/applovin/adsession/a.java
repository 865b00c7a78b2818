package com.iab.omid.library.applovin.adsession;

import android.view.View;

import com.iab.omid.library.applovin.publisher.AdSessionStatePublisher;

/**
 * Stand-in for the ad network's Open Measurement SDK, which no registry serves: an ad session
 * shown in a root view.
 */
public final class a {
    private final View rootView;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private boolean started;

    public a(View rootView) {
        this.rootView = rootView;
        com.iab.omid.library.applovin.b.a.a().a(this);
    }

    public void start() {
        started = true;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    public View e() {
        return rootView;
    }

    public boolean f() {
        return started;
    }
}
