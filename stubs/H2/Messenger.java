// Stand-in for the UI engine's binary messenger: channels register a handler under their name,
// and a call sent to a name reaches that handler.
package H2;

import app.vpn.AtomicHolder;

import channel.ActivityDelegate;

import handler.CallHandler;

import java.util.HashMap;
import java.util.Map;

public final class Messenger {
    public final Map<String, CallHandler> handlers = new HashMap<>();

    public void setHandler(String channel, CallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Delivers a call to the channel's handler, or answers not implemented when none listens. */
    public void deliver(String channel, AtomicHolder call, ActivityDelegate reply) {
        CallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onCall(call, reply);
        }
    }
}
