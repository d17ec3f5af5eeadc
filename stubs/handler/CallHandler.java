// Stand-in for the UI engine's method-call handler that a channel hands each call to.
package handler;

import app.vpn.AtomicHolder;

import channel.ActivityDelegate;

public interface CallHandler {
    void onCall(AtomicHolder call, ActivityDelegate result);
}
