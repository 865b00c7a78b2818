package com.iab.omid.library.applovin.publisher;

/**
 * Stand-in for the ad network's Open Measurement SDK, which no registry serves: records the app
 * state that is published to an ad session.
 */
public final class AdSessionStatePublisher {
    private String state;

    public void a(boolean foreground) {
        state = foreground ? "foregrounded" : "backgrounded";
    }

    public String getState() {
        return state;
    }
}
