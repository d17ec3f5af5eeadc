/*
 * Packs many small deferred actions into one Runnable. The task id picks which action run
 * performs, and target holds the object it acts on, so the caller must pass a target of the type
 * that id expects or the cast throws ClassCastException. The actions include a VPN start timeout
 * and a tunnel stop, camera open and reopen steps, cancelling or completing futures, releasing
 * resources, notifying observers and loading the emoji font. Id 10 re-posts itself to drain a
 * sequential queue, and any id not listed restores a page's saved state.
 */
package renrinor.vpn.helpers;

import activity.DrawListener;
import activity.PendingRunner;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.os.Trace;

import androidx.lifecycle.H_2;

import bindings.ComponentHost;

import callbacks.CameraTask;

import camera.BatchDispatcher;
import camera.CameraController;
import camera.CameraState;
import camera.DeviceCallback;
import camera.ReopenTask;
import camera.SessionHandle;

import cameracompat.AvailabilityRelay;

import com.renrinor.renrinor_app.RenriNorVpnService;

import common.Checks;
import common.FontFiles;
import common.LoadCallback;
import common.MetadataParser;
import common.ResourceHost;
import common.TraceLabels;

import channel.ActivityDelegate;

import emoji.FontMetadataLoader;

import emojicompat.CallbackHolder;
import emojicompat.EmojiMetadata;
import emojicompat.LoadTask;

import engine.EngineLoader;
import engine.InitTask;

import executors.SequentialExecutor;

import fontprovider.FontFetcher;

import fonts.FontEntry;

import fragments.Page;
import fragments.PageManager;

import futures.CancellableFuture;
import futures.Completer;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import media.ImageHandle;
import media.PendingOperation;
import media.Resource;

import pipeline.PendingStage;

import registry.Entry;
import registry.EntryKey;
import registry.ObserverRegistry;
import registry.Subscription;

import scanner.ScannerSession;

import typeface.TypefaceFactory;

import ui.PopupHelper;

import widgets.IndexedMap;

public final class VpnActionTask implements Runnable {
    public final int taskId;
    public final Object target;

    public VpnActionTask(int id, Object target) {
        this.taskId = id;
        this.target = target;
    }

    // Fetches the emoji font, builds its metadata and reports the result to the loader's callback.
    private final void loadEmojiFont() {
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        // Returns early when no callback is registered, so nothing is fetched for a loader without
        // one.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontEntry font = loader.fetchFont();
            int resultCode = font.resultCode;
            // Result code 2 only takes and releases the lock. Any non-zero code, 2 included, is
            // then thrown below and reported through onFailed.
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadata metadata;
            try {
                // This outer trace section stays open across typeface creation, file mapping and
                // metadata parsing, and the finally below closes it even when one of them throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontFetcher fetcher = loader.fontFetcher;
                Context context = loader.context;
                fetcher.getClass();
                FontEntry[] fonts = new FontEntry[]{font};
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    // The fetched font is passed as a one-element array, so the typeface is built
                    // from that single entry.
                    typeface = TypefaceFactory.impl.create(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FontFiles.mapFile(loader.context, font.uri);
                // The metadata needs both the mapped file and the typeface, so a null from either
                // becomes a RuntimeException reported through onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, MetadataParser.parse(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The loading above ran without the lock, so the callback is read again under it and
            // skipped if null. cleanUp follows on both the success and the failure path.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable e) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                ActivityDelegate delegate = (ActivityDelegate) this.target;
                // Reports a "timeout" error with a fixed message through the delegate; nothing is
                // stopped here.
                delegate.error("timeout", "Таймаут запуска Android VpnService", null);
                return;
            }
            case 1: {
                RenriNorVpnService service = (RenriNorVpnService) this.target;
                // This stop passes no message and true, unlike the error-message path in
                // VpnFunctionAdapter, which passes the message and false.
                service.stopTunnel(null, true);
                return;
            }
            case 2:
                ((ScannerSession) this.target).throttled = false;
                return;
            // Only dereferences the host, so the sole effect is a NullPointerException when the
            // host is null.
            case 3:
                ((ComponentHost) ((CallbackHolder) this.target).host).getClass();
                return;
            case 4:
                ((LoadTask) this.target).execute();
                return;
            case 5: {
                DeviceCallback callback = (DeviceCallback) this.target;
                // The device is opened again only from PENDING_OPEN or OPENING_WITH_ERROR. In any
                // other state this task does nothing.
                if (callback.controller.state == CameraState.PENDING_OPEN
                        || callback.controller.state == CameraState.OPENING_WITH_ERROR) {
                    callback.controller.openDevice(false);
                }
                return;
            }
            case 6: {
                CameraTask task = (CameraTask) this.target;
                // A refresh is requested only while the camera is OPENED, so a task that runs
                // after a close or error has no effect.
                if (((CameraController) task.controller).state == CameraState.OPENED) {
                    ((CameraController) task.controller).refresh();
                }
                return;
            }
            case 7:
                ((CancellableFuture) this.target).cancel(true);
                return;
            // Completes the completer with a null value.
            case 8:
                ((Completer) this.target).set(null);
                return;
            // Passing true lets Future.cancel interrupt the thread if the task is already running.
            case 9:
                ((ScheduledFuture) this.target).cancel(true);
                return;
            case 10: {
                SequentialExecutor sequential = (SequentialExecutor) this.target;
                Executor executor = sequential.executor;
                ConcurrentLinkedQueue queue = sequential.queue;
                AtomicBoolean running = sequential.running;
                // compareAndSet lets only one pass in at a time, and each pass runs at most one
                // queued runnable. A pass that finds the flag already set returns without polling.
                if (running.compareAndSet(false, true)) {
                    try {
                        Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        // The flag is cleared in finally, so a throwing runnable does not block
                        // the queue. A new pass is posted while items remain. Example: three
                        // queued items take three passes, each posted by the one before.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(new VpnActionTask(10, sequential));
                        }
                    }
                }
                return;
            }
            case 11:
                ((EngineLoader) ((InitTask) this.target).loader).nativeBridge.prefetchDefaultFontManager();
                return;
            case 12:
                ((ImageHandle) this.target).close();
                return;
            case 13: {
                PendingOperation operation = (PendingOperation) this.target;
                // done is set before notifyChanged, so anything notified already sees the
                // operation as finished.
                operation.done = true;
                operation.notifyChanged();
                return;
            }
            case 14: {
                AbstractMap map = (IndexedMap) ((ComponentHost) this.target).components;
                // A null map is skipped. Otherwise every stored resource is released, but the map
                // itself is left as it is.
                if (map != null) {
                    for (Resource resource : (Collection<Resource>) map.values()) {
                        resource.release();
                    }
                }
                return;
            }
            case 15: {
                PendingStage stage = (PendingStage) this.target;
                // Same order as id 13: the stage is marked done before listeners are notified.
                stage.done = true;
                stage.notifyChanged();
                return;
            }
            case 16: {
                AbstractMap map = (IndexedMap) ((ResourceHost) this.target).resources;
                // The same release as id 14, over the host's resources map instead of its
                // components.
                if (map != null) {
                    for (Resource resource : (Collection<Resource>) map.values()) {
                        resource.release();
                    }
                }
                return;
            }
            case 17: {
                Subscription subscription = (Subscription) this.target;
                // The subscription is detached before any entry is notified, and the notifying
                // then happens under the registry's lock.
                subscription.detach();
                ObserverRegistry observers = (ObserverRegistry) subscription.registry;
                Set keys = (HashSet) subscription.keys;
                synchronized (observers.lock) {
                    // A null key set means every entry in the registry is notified. Otherwise only
                    // the listed keys are, and a key no longer in the registry is skipped.
                    for (Iterator iterator = (keys == null ? observers.entries.keySet() : keys).iterator(); iterator.hasNext();) {
                        EntryKey key = (EntryKey) iterator.next();
                        if (observers.entries.containsKey(key)) {
                            observers.notifyEntry((Entry) observers.entries.get(key));
                        }
                    }
                }
                return;
            }
            case 18:
                ((PopupHelper) this.target).getClass();
                return;
            case 19: {
                H_2 owner = (H_2) this.target;
                androidx.lifecycle.v_2 lifecycleRegistry = owner.U;
                // ON_PAUSE is sent only when Q is zero. ON_STOP needs both P zero and R set, so
                // while Q is non-zero and R was never set, neither event is sent.
                if (owner.Q == 0) {
                    owner.R = true;
                    lifecycleRegistry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (owner.P == 0 && owner.R) {
                    lifecycleRegistry.e(androidx.lifecycle.m_2.ON_STOP);
                    owner.S = true;
                }
                return;
            }
            case 20: {
                PendingRunner runner = (PendingRunner) this.target;
                Intrinsics.checkNotNullParameter(runner, "this$0");
                Runnable runnable = runner.pending;
                // The pending runnable runs once and is then cleared. If it throws, pending stays
                // set.
                if (runnable != null) {
                    runnable.run();
                    runner.pending = null;
                }
                return;
            }
            case 21:
                DrawListener.notifyOwner((DrawListener) this.target);
                return;
            case 22:
                ((io.flutter.plugin.platform.k_2) this.target).c(false);
                return;
            case 23:
                ((CameraDevice) this.target).close();
                return;
            case 24: {
                ReopenTask task = (ReopenTask) this.target;
                if (!task.cancelled) {
                    // The condition holds only in REOPENING or REOPENING_QUIRK.
                    Checks.require(null, task.monitor.controller.state == CameraState.REOPENING
                            || task.monitor.controller.state == CameraState.REOPENING_QUIRK);
                    // shouldForceOpen chooses between forceOpenDevice and openDevice. Both get
                    // true here, while the pending-open path of id 5 passes false.
                    if (task.monitor.shouldForceOpen()) {
                        task.monitor.controller.forceOpenDevice(true);
                    } else {
                        task.monitor.controller.openDevice(true);
                    }
                }
                return;
            }
            case 25: {
                BatchDispatcher dispatcher = (BatchDispatcher) this.target;
                Object lock = dispatcher.lock;
                // The batch is dispatched and cleared while holding the lock, and the finally
                // clears it even when dispatch throws, so a failing batch is dropped rather than
                // retried.
                synchronized (lock) {
                    if (!dispatcher.pending.isEmpty()) {
                        try {
                            dispatcher.dispatch(dispatcher.pending);
                        } finally {
                            dispatcher.pending.clear();
                        }
                    }
                }
                return;
            }
            case 26:
                // Every session is told it closed, in the set's insertion order. A null element
                // fails at getClass before notifyClosed.
                for (SessionHandle session : (LinkedHashSet<SessionHandle>) this.target) {
                    session.getClass();
                    session.notifyClosed(session);
                }
                return;
            case 27:
                loadEmojiFont();
                return;
            case 28:
                ((AvailabilityRelay) this.target).callback.onCameraAccessPrioritiesChanged();
                return;
            default: {
                // Restores the child manager's state from savedState, then clears savedState, so a
                // second run passes null to restore.
                Page page = (Page) this.target;
                PageManager manager = page.childManager;
                Bundle bundle = page.savedState;
                manager.stateStore.restore(bundle);
                page.savedState = null;
                return;
            }
        }
    }
}
