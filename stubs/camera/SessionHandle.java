// Stand-in for an AndroidX camera internal: a capture session that records closed notifications.
package camera;

import java.util.ArrayList;
import java.util.List;

public class SessionHandle {
    public final List<SessionHandle> closedNotifications = new ArrayList<>();

    public void notifyClosed(SessionHandle session) {
        closedNotifications.add(session);
    }
}
