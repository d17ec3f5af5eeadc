/*
 * Drives VpnActionTask, whose run picks an action by its integer id and applies it to the target
 * object, using small targets that record what happened to them. Each test goes through the run
 * helper, which returns the target so its fields can be checked afterwards. Robolectric supplies
 * the Android camera, bundle and context classes.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.*;
import android.hardware.camera2.*;
import bindings.ComponentHost;
import camera.*;
import common.*;
import emojicompat.*;
import engine.*;
import java.nio.file.*;
import java.util.*;
import media.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import registry.*;

@RunWith(RobolectricTestRunner.class)
public class VpnActionTaskTest {
    /**
     * Returns the same target it was given, so calls can nest: run(20, run(20, x)) runs one id
     * twice on one object.
     */
    static <T> T run(int id, T target) {
        new VpnActionTask(id, target).run();
        return target;
    }

    // case 0 answers timeout
    @Test
    public void timeout() {
        var got = new ArrayList<>();
        run(0, new channel.ActivityDelegate() {
            public void success(Object r) {}
            public void error(String c, String m, Object d) { got.add(c); }
            public void notImplemented() {}
        });
        assertEquals(List.of("timeout"), got);
    }

    // cases 2, 4, 11, 21, 22, 28 act once on their target
    @Test
    public void singleActions() {
        var bridge = new NativeBridge();
        var n = new int[1];
        assertFalse(run(2, new scanner.ScannerSession() {{ throttled = true; }}).throttled);
        assertEquals(1, run(4, new LoadTask()).executions);
        // The bridge is made outside so its prefetch count can still be read once the loader is
        // nested two levels deep.
        run(11, new InitTask() {{ loader = new EngineLoader() {{ nativeBridge = bridge; }}; }});
        assertEquals(1, bridge.fontManagerPrefetches);
        assertEquals(1, run(21, new DrawListener()).ownerNotifications);
        assertEquals(List.of(false), run(22, new io.flutter.plugin.platform.k_2()).cCalls);
        run(28, new cameracompat.AvailabilityRelay() {{ callback = new CameraManager.AvailabilityCallback() {
            public void onCameraAccessPrioritiesChanged() { n[0]++; }
        }; }});
        assertEquals(1, n[0]);
    }

    // cases 3 and 18 reject a wrong target
    @Test
    public void checksTarget() {
        // With a ComponentHost as host, case 3 accepts h, while case 18 fails to cast it.
        var h = run(3, new CallbackHolder() {{ host = new ComponentHost(); }});
        run(18, new ui.PopupHelper());
        assertThrows(ClassCastException.class, () -> run(18, h));
        // A String as host makes case 3's cast fail too.
        h.host = "x";
        assertThrows(ClassCastException.class, () -> run(3, h));
    }

    // cases 5, 6, 24 act only in their states, 24 not once cancelled
    @Test
    public void cameraStates() {
        // Each state gets a fresh controller, and ids 24, 5 and 6 run against it before the
        // counters are read.
        for (var s : CameraState.values()) {
            var c = new CameraController() {{ state = s; }};
            // Runs first while cancelled, so it must do nothing in any state, not even throw.
            var t = run(24, new ReopenTask() {{ cancelled = true; monitor = new ReopenMonitor() {{ controller = c; }}; }});
            run(5, new DeviceCallback() {{ controller = c; }});
            run(6, new callbacks.CameraTask() {{ controller = c; }});
            t.cancelled = false;
            // forceOpen is set only for REOPENING_QUIRK, so case 24 succeeds there and in
            // REOPENING and throws IllegalStateException in every other state.
            t.monitor.forceOpen = s == CameraState.REOPENING_QUIRK;
            if (s == CameraState.REOPENING || t.monitor.forceOpen) run(24, t);
            else assertThrows(IllegalStateException.class, () -> run(24, t));
            // Expected text is openRequests, refreshCount and forceOpenRequests joined:
            // PENDING_OPEN gives "[false]0[]", OPENED "[]1[]", REOPENING "[true]0[]",
            // REOPENING_QUIRK "[]0[true]".
            var open = s == CameraState.PENDING_OPEN || s == CameraState.OPENING_WITH_ERROR ? "[false]" : "[]";
            assertEquals((s == CameraState.REOPENING ? "[true]" : open) + (s == CameraState.OPENED ? 1 : 0)
                    + (t.monitor.forceOpen ? "[true]" : "[]"), "" + c.openRequests + c.refreshCount + c.forceOpenRequests);
        }
    }

    // cases 7, 8, 9 cancel or complete futures
    @Test
    public void futures() {
        var calls = new ArrayList<>();
        assertTrue(run(7, new futures.CancellableFuture<>()).isCancelled());
        assertNull(run(8, new futures.Completer()).future.getNow(""));
        // The proxy records each method name with its first argument, so a lone "canceltrue" means
        // case 9 called cancel(true) once.
        run(9, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {java.util.concurrent.ScheduledFuture.class}, (p, m, a) -> calls.add(m.getName() + a[0])));
        assertEquals(List.of("canceltrue"), calls);
    }

    // case 10 runs one item a turn, rescheduling while any remain, even after a throw
    @Test
    public void drainsSequentially() {
        // The executor only collects scheduled turns, so the test runs them by hand and can watch
        // the rescheduling.
        var turns = new ArrayList<Runnable>();
        var ran = new ArrayList<>();
        var s = new executors.SequentialExecutor() {{ executor = turns::add; }};
        s.queue.addAll(List.of(() -> ran.add("a"), () -> { throw new IllegalStateException(); }, () -> ran.add("c")));
        // The first turn runs inline: "a" runs and one more turn is queued.
        run(10, s);
        assertEquals(List.of("a"), ran);
        // The second turn throws but still queues a third, which runs "c" and, with the queue
        // empty, schedules nothing.
        assertThrows(IllegalStateException.class, turns.remove(0)::run);
        turns.remove(0).run();
        assertEquals(List.of("a", "c"), ran);
        assertTrue(turns.isEmpty() && s.queue.isEmpty());
    }

    // cases 12 and 23 close the image and the camera
    @Test
    public void closes() throws Exception {
        assertTrue(run(12, new ImageHandle()).closed);
        var m = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Registers camera "0" so openCamera can succeed; Runnable::run delivers the callbacks on
        // the calling thread, so the opened device is in events right after the call.
        shadowOf(m).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        var events = new ArrayList<>();
        m.openCamera("0", Runnable::run, new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) { events.add(d); }
            public void onClosed(CameraDevice d) { events.add("closed"); }
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int e) {}
        });
        run(23, events.get(0));
        assertEquals("closed", events.get(1));
    }

    // cases 13 and 15 mark done and notify
    @Test
    public void marksDone() {
        var o = run(13, new PendingOperation());
        var s = run(15, new pipeline.PendingStage());
        assertEquals("true1true1", "" + o.done + o.changeNotifications + s.done + s.changeNotifications);
    }

    // cases 14 and 16 release all resources of a map, skip a null map
    @Test
    public void releases() {
        // Both holders share this map, so each resource ends with two releases, one from case 14
        // and one from case 16.
        var map = new widgets.IndexedMap<String, Resource>();
        map.put("a", new Resource());
        map.put("b", new Resource());
        // Holders without a map go first; these runs must not throw.
        run(14, new ComponentHost());
        run(16, new ResourceHost());
        run(14, new ComponentHost() {{ components = map; }});
        run(16, new ResourceHost() {{ resources = map; }});
        for (var x : map.values()) assertEquals(2, x.releases);
    }

    // case 17 detaches, then notifies its keys' entries, all for null keys
    @Test
    public void notifiesEntries() {
        // Only k is shared by the subscription and the registry, so the first run notifies e1
        // alone.
        var k = new EntryKey();
        var e1 = new Entry();
        var e2 = new Entry();
        var s = new Subscription() {{ keys = new HashSet<>(List.of(k, new EntryKey())); }};
        var o = new ObserverRegistry() {
            { entries.put(k, e1); entries.put(new EntryKey(), e2); }
            public void notifyEntry(Entry e) { assertTrue(s.detached); super.notifyEntry(e); }
        };
        s.registry = o;
        // With keys null, the second run notifies every entry, e1 and e2 in any order.
        run(17, s).keys = null;
        run(17, s);
        assertEquals(e1, o.notified.get(0));
        assertEquals(Set.of(e1, e2), new HashSet<>(o.notified.subList(1, 3)));
        assertEquals(3, o.notified.size());
    }

    /**
     * Builds an H_2 with the given Q, P and R, runs case 19 and reports the events handled by U
     * and the value of S.
     */
    static String dispatch(int q, int p, boolean r) {
        var h = run(19, new androidx.lifecycle.H_2() {{ Q = q; P = p; R = r; }});
        return h.U.handledEvents + " " + h.S;
    }

    // case 19 sends ON_PAUSE if Q is 0, ON_STOP if P is 0 and R got set
    @Test
    public void dispatchesLifecycle() {
        assertEquals("[ON_PAUSE, ON_STOP] true", dispatch(0, 0, false));
        assertEquals("[ON_PAUSE] false", dispatch(0, 1, false));
        // With Q 1 and P 0, nothing is sent unless R is true, which also lets ON_STOP through and
        // sets S.
        assertEquals("[] false", dispatch(1, 0, false));
        assertEquals("[ON_STOP] true", dispatch(1, 0, true));
    }

    // case 20 runs the pending runnable once and clears it
    @Test
    public void runsPending() {
        var n = new int[1];
        // The inner run fires the runnable and clears it; the outer run finds null and does
        // nothing, so the count stays 1.
        assertNull(run(20, run(20, new PendingRunner() {{ pending = () -> n[0]++; }})).pending);
        assertEquals(1, n[0]);
    }

    // case 25 dispatches a batch once, clearing it even if dispatch throws
    @Test
    public void dispatchesBatch() {
        // The second run finds the batch already sent and cleared, so dispatched holds one batch.
        var b = run(25, run(25, new BatchDispatcher() {{ pending.add("a"); }}));
        var t = new BatchDispatcher() {
            { pending.add("a"); }
            public void dispatch(List<Object> batch) { throw new IllegalStateException(); }
        };
        assertThrows(IllegalStateException.class, () -> run(25, t));
        assertEquals(List.of(List.of("a")), b.dispatched);
        assertTrue(t.pending.isEmpty());
    }

    // case 26 notifies each session of its own close
    @Test
    public void notifiesClosedSessions() {
        var a = new SessionHandle();
        var b = new SessionHandle();
        // A LinkedHashSet keeps a before b; each handle's notification list must hold only itself.
        run(26, new LinkedHashSet<>(List.of(a, b)));
        assertEquals(List.of(List.of(a), List.of(b)), List.of(a.closedNotifications, b.closedNotifications));
    }

    // case 27 loads the emoji font only with a callback, reports, cleans up
    @Test
    public void loadsEmojiFont() throws Exception {
        var font = new fonts.FontEntry();
        var got = new ArrayList<>();
        var l = new emoji.FontMetadataLoader();
        // The fetcher records each call and returns the same font entry, whose resultCode and uri
        // change between runs.
        l.fontFetcher = c -> { got.add("fetch"); return font; };
        l.context = RuntimeEnvironment.getApplication();
        // No callback yet: nothing is fetched, as got later starts with the fetch from the second
        // run.
        run(27, l);
        var cb = new LoadCallback() {
            public void onLoaded(EmojiMetadata m) { got.add(m); }
            public void onFailed(Throwable e) { got.add(e.getMessage()); }
        };
        l.callback = cb;
        // A nonzero result code makes the load fail with the message checked below, and the
        // callback is still cleared.
        font.resultCode = 1;
        assertNull(run(27, l).callback);
        // The metadata must report the file's byte count as size and its first four bytes, read as
        // one int by ByteBuffer, as header.
        byte[] bytes = {0, 1, 0, 0, 0, 12, 0, 0};
        var file = Files.write(Files.createTempFile("font", ".ttf"), bytes);
        l.callback = cb;
        font.resultCode = 0;
        font.uri = android.net.Uri.fromFile(file.toFile());
        assertNull(run(27, l).callback);
        Files.delete(file);
        // Index 3 holds the metadata from the successful run; removing it leaves the three
        // strings.
        var m = (EmojiMetadata) got.remove(3);
        assertEquals(List.of("fetch", "fetchFonts result is not OK. (1)", "fetch"), got);
        assertNotNull(m.typeface);
        assertEquals(bytes.length + " " + java.nio.ByteBuffer.wrap(bytes).getInt(), m.metadata.size + " " + m.metadata.header);
    }

    // any other id restores a page's saved state once
    @Test
    public void restoresPageState() {
        var b = new android.os.Bundle();
        var p = run(29, new fragments.Page() {{ childManager = new fragments.PageManager(); savedState = b; }});
        assertEquals(List.of(b), p.childManager.stateStore.restored);
        assertNull(p.savedState);
    }
}
