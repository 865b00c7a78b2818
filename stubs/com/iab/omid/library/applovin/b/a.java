package com.iab.omid.library.applovin.b;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the ad network's Open Measurement SDK, which no registry serves: the registry of
 * ad sessions, one for the process.
 */
public final class a {
    private static final a instance = new a();
    private final ArrayList<com.iab.omid.library.applovin.adsession.a> sessions = new ArrayList<>();

    private a() {
    }

    public static a a() {
        return instance;
    }

    public void a(com.iab.omid.library.applovin.adsession.a session) {
        sessions.add(session);
    }

    public Collection<com.iab.omid.library.applovin.adsession.a> b() {
        return new ArrayList<>(sessions);
    }

    public Collection<com.iab.omid.library.applovin.adsession.a> c() {
        ArrayList<com.iab.omid.library.applovin.adsession.a> active = new ArrayList<>();
        for (com.iab.omid.library.applovin.adsession.a session : sessions) {
            if (session.f()) {
                active.add(session);
            }
        }
        return active;
    }
}
