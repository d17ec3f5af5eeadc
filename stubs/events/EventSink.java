// Stand-in for an event channel sink that receives error events.
package events;

public interface EventSink {
    void error(String code, String message, Object details);
}
