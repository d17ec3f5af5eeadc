/*
 * Checks how ConnectErrorReporter turns an exception into an error reply on a
 * channel.ActivityDelegate, whose error method records each code and message in call order. The
 * two constructor argument orders are tested apart: exception first maps scanner exception types
 * to codes, delegate first always reports connect_failed with the best message it can find.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.assertEquals;

import java.util.*;
import org.junit.Test;
import scanner.*;

public class ConnectErrorReporterTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so both lists start empty in each
     * test.
     */
    final List<String> codes = new ArrayList<>(), messages = new ArrayList<>();
    final channel.ActivityDelegate d = new channel.ActivityDelegate() {
        public void success(Object r) {}
        public void error(String c, String m, Object x) { codes.add(c); messages.add(m); }
        public void notImplemented() {}
    };

    // kind 1 maps scanner exceptions to codes, others to the generic one
    @Test
    public void scannerErrors() {
        // The plain Exception goes last, so the generic code ends the expected list.
        for (var e : List.of(new AlreadyStartedException(), new CameraErrorException(), new NoCameraException(), new Exception())) {
            new ConnectErrorReporter(e, d).run();
        }
        assertEquals(List.of("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "MOBILE_SCANNER_CAMERA_ERROR",
                "MOBILE_SCANNER_NO_CAMERA_ERROR", "MOBILE_SCANNER_GENERIC_ERROR"), codes);
    }

    // kind 0 prefers the cause's message, then its own, then fixed text
    @Test
    public void connectFailure() {
        new ConnectErrorReporter(d, new Exception("own", new Exception("cause"))).run();
        // The cause has a null message, so the outer message is used.
        new ConnectErrorReporter(d, new Exception("own", new Exception())).run();
        new ConnectErrorReporter(d, new Exception()).run();
        assertEquals(List.of("cause", "own", "Не удалось запустить VPN"), messages);
        assertEquals(Collections.nCopies(3, "connect_failed"), codes);
    }
}
