// Stand-in for an event channel forwarder that passes events on to its sink.
package events;

public class EventForwarder {
    public EventSink sink;
}
