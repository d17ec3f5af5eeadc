// Stand-in for the UI engine's method-channel reply: one pending call's answer.
package channel;

public interface ActivityDelegate {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
