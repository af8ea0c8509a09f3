/*
 * One class serves many roles, chosen by its tag. Most interface methods cast delegate to the type
 * they need and forward the call, so a call only works when delegate was built for that role;
 * otherwise it throws ClassCastException. Each constructor sets tag and delegate together: the int
 * constructor creates a fresh, empty container, and the others store a given object or open a
 * message channel. onMethodCall switches on tag to decode platform-channel calls by method name,
 * cast their arguments, invoke a handler and answer through Result. The state methods treat
 * delegate as a StateFlow that stores null as a marker object, and updateState settles concurrent
 * writes with compare-and-set.
 */
package app.platform;

import loading.Options;
import loading.Query;
import loading.ResultSource;

import engine.ListenerRegistry;
import engine.ListenerSlot;

import datastore.DataState;
import datastore.DataStore;
import datastore.FailedState;
import datastore.FinalState;
import datastore.MappingCollector;
import datastore.State;
import datastore.UninitializedState;

import messaging.BinaryMessenger;
import messaging.BinaryReply;
import messaging.JsonMessageCodec;
import messaging.MessageHandler;
import messaging.MethodCallHandler;
import messaging.StandardMethodCodec;
import messaging.TaskQueueOptions;

import results.Outcome;

import player.ForwardingListener;
import player.Listener;
import player.PlaybackParameters;
import player.Player;
import player.Tracks;

import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import audio.DispatchTask;

import support.OutcomeWrapper;
import support.ValueHolder;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import flow.StateFlow;

import calls.MethodCall;
import callback.TaggedCallback;
import channels.Channel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import dart.Executor;
import dart.Messenger;
import display.DisplayHelper;
import kotlin.NoWhenBranchMatchedException;
import flags.FlagSet;
import flowsupport.NullMarker;
import kotlin.jvm.functions.Function2;
import handlers.HandlerHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import logging.Logger;
import processtext.ProcessTextHandler;
import sensitivecontent.SensitiveContentHandler;
import subtitles.Subtitle;
import tasks.TaskQueue;
import transform.TransformAdapter;
import views.PlatformViewsHandler;
import views.ResizeRequest;
import views.Result;
import views.TouchEvent;
import views.ViewCreationRequest;

public final class PlatformMessageRouter
        implements ResultSource, ListenerRegistry, BinaryMessenger, Subtitle, DataStore, MethodCallHandler, Player,
        Flow, DisplayHelper {
    // Selects which of the wrapped roles this instance plays.
    public final int tag;
    /**
     * Its class is decided by the constructors below. The forwarding methods cast it, so after
     * construction its class must match the methods that will later be called.
     */
    public Object delegate;

    /**
     * Stores any delegate without checking it. Tags 14, 16, 17 and 18 and the spell-check default
     * of onMethodCall cast it to HandlerHolder. Tag 15 casts it to a MethodCall whose arguments
     * field holds the handler.
     */
    public PlatformMessageRouter(int tag, Object delegate) {
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public Outcome loadDefault() {
        Outcome outcome = ((ResultSource) delegate).loadDefault();
        // The delegate's outcome is never returned bare, and loadWith below wraps its outcome the
        // same way.
        return new OutcomeWrapper(outcome);
    }

    @Override
    public Outcome loadWith(Query query, Options options) {
        Outcome outcome = ((ResultSource) delegate).loadWith(query, options);
        return new OutcomeWrapper(outcome);
    }

    /**
     * Registers with a null task queue, which is the same as calling setQueuedMessageHandler
     * without a queue.
     */
    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        ((Messenger) delegate).setQueuedMessageHandler(channel, handler, null);
    }

    @Override
    public void sendWithReply(String channel, ByteBuffer message, BinaryReply reply) {
        ((Messenger) delegate).sendWithReply(channel, message, reply);
    }

    /**
     * Stores the listener in the delegate's single slot and replaces any earlier one.
     * clearListener sets the slot back to null.
     */
    @Override
    public void setListener(io.flutter.embedding.engine.renderer.RendererListener listener) {
        ((ListenerSlot) delegate).listener = listener;
    }

    /**
     * Fire-and-forget send: it forwards to sendWithReply with a null reply.
     */
    @Override
    public void send(String channel, ByteBuffer message) {
        ((Messenger) delegate).sendWithReply(channel, message, null);
    }

    @Override
    public void clearListener() {
        ((ListenerSlot) delegate).listener = null;
    }

    @Override
    public TaskQueue createTaskQueue(TaskQueueOptions options) {
        return ((Messenger) delegate).createTaskQueue(options);
    }

    @Override
    public void setQueuedMessageHandler(String channel, MessageHandler handler, TaskQueue taskQueue) {
        ((Messenger) delegate).setQueuedMessageHandler(channel, handler, taskQueue);
    }

    /**
     * Tag 20 wraps a new Channel named flutter/system, which uses the JSON message codec over the
     * given executor. The trailing null and 4 are passed to Channel as they stand.
     */
    public PlatformMessageRouter(Executor executor) {
        this.tag = 20;
        this.delegate = new Channel(executor, "flutter/system", JsonMessageCodec.INSTANCE, null, 4);
    }

    @Override
    public Tracks getCurrentTracks() {
        return ((Player) this.delegate).getCurrentTracks();
    }

    @Override
    public boolean isPlayingAd() {
        return ((Player) this.delegate).isPlayingAd();
    }

    /**
     * Each call builds a fresh ForwardingListener around both this router and the listener.
     * removeListener also builds a fresh wrapper, so it finds the one added earlier only if the
     * player compares wrappers by equality rather than identity.
     */
    @Override
    public void addListener(Listener listener) {
        ((Player) this.delegate).addListener(new ForwardingListener(this, listener));
    }

    @Override
    public void removeListener(Listener listener) {
        ((Player) this.delegate).removeListener(new ForwardingListener(this, listener));
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        ((Player) this.delegate).setRepeatMode(repeatMode);
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return ((Player) this.delegate).getCurrentMediaItemIndex();
    }

    @Override
    public int getRepeatMode() {
        return ((Player) this.delegate).getRepeatMode();
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return ((Player) this.delegate).getShuffleModeEnabled();
    }

    /**
     * In the Subtitle role this object exposes exactly one event. That event has index 0 and lies
     * at time 0, and getEventTime and getNextEventTimeIndex agree with it.
     */
    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return ((Player) this.delegate).getCurrentAdIndexInAdGroup();
    }

    @Override
    public boolean getPlayWhenReady() {
        return ((Player) this.delegate).getPlayWhenReady();
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return ((Player) this.delegate).getCurrentAdGroupIndex();
    }

    @Override
    public boolean isLoading() {
        return ((Player) this.delegate).isLoading();
    }

    /**
     * Adds flag to the delegate FlagSet only when condition is true. A false condition leaves the
     * set untouched, so repeated calls only ever accumulate flags.
     */
    public void addIf(int flag, boolean condition) {
        FlagSet flags = (FlagSet) this.delegate;
        if (condition) {
            flags.add(flag);
        }
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return ((Player) this.delegate).isCommandAvailable(command);
    }

    @Override
    public int getPlaybackState() {
        return ((Player) this.delegate).getPlaybackState();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        ((Player) this.delegate).setPlayWhenReady(playWhenReady);
    }

    /**
     * The one event lies at 0: a time before it answers 0, any other -1.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // For example, timeUs -5 answers 0, while 0 or 1000 answers -1 because no event lies after
        // them.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long getEventTime(int index) {
        // The index is ignored because the single event always lies at 0.
        return 0L;
    }

    @Override
    public void prepare() {
        ((Player) this.delegate).prepare();
    }

    @Override
    public long getCurrentPosition() {
        return ((Player) this.delegate).getCurrentPosition();
    }

    /**
     * Reads the raw slot through StateFlow.STATE, so it sees the stored marker and must turn
     * NullMarker.NULL back into null before casting.
     */
    public State getState() {
        StateFlow stateFlow = (StateFlow) this.delegate;
        Object value = StateFlow.STATE.get(stateFlow);
        if (value == NullMarker.NULL) {
            value = null;
        }
        // Throws ClassCastException if the slot holds anything other than a State.
        return (State) value;
    }

    @Override
    public void stop() {
        ((Player) this.delegate).stop();
    }

    @Override
    public void play() {
        ((Player) this.delegate).play();
    }

    @Override
    public void seekToPrevious() {
        ((Player) this.delegate).seekToPrevious();
    }

    @Override
    public long getDuration() {
        return ((Player) this.delegate).getDuration();
    }

    @Override
    public void pause() {
        ((Player) this.delegate).pause();
    }

    /**
     * Logs first, then forwards the exception to the renderer's event dispatcher. When the
     * dispatcher has no handler, the error is only logged and never dispatched.
     */
    public void onAudioSinkError(Exception exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        AudioEventDispatcher dispatcher = ((AudioRenderer) this.delegate).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            // The task is posted rather than run inline, so it executes on the handler's thread
            // after this method returns. The value 6 is passed to DispatchTask as it stands.
            handler.post(new DispatchTask(dispatcher, exception, 6));
        }
    }

    @Override
    public long getBufferedPosition() {
        return ((Player) this.delegate).getBufferedPosition();
    }

    @Override
    public Looper getApplicationLooper() {
        return ((Player) this.delegate).getApplicationLooper();
    }

    @Override
    public Flow getData() {
        return ((DataStore) this.delegate).getData();
    }

    @Override
    public void seekToNext() {
        ((Player) this.delegate).seekToNext();
    }

    @Override
    public void release() {
        ((Player) this.delegate).release();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return ((Player) this.delegate).getPlaybackParameters();
    }

    /**
     * newState must be non-null whenever the current state is a DataState, because its version is
     * read in that case.
     */
    public void updateState(State newState) {
        StateFlow stateFlow = (StateFlow) this.delegate;
        // Retry until the swap succeeds; a first or failed state is replaced, data only by a newer version.
        while (true) {
            // The value is re-read on every pass, so each decision is made against the same value
            // the compare-and-set will test.
            Object current = StateFlow.STATE.get(stateFlow);
            Object nullMarker = NullMarker.NULL;
            if (current == nullMarker) {
                current = null;
            }
            State state = (State) current;
            // A null current value matches none of the branches and ends in
            // NoWhenBranchMatchedException. The same happens for any State subtype not listed
            // here.
            if (state instanceof FailedState || Intrinsics.areEqual(state, UninitializedState.INSTANCE)) {
                state = newState;
            } else if (state instanceof DataState) {
                // Example: with a current version of 3, a new version 5 replaces it, while a new
                // version 3 or 2 keeps the current state. Equal versions therefore never
                // overwrite.
                if (newState.version > state.version) {
                    state = newState;
                }
            } else if (!(state instanceof FinalState)) {
                throw new NoWhenBranchMatchedException();
            }
            // Null is mapped back to the marker so that expected is the very object stored, which
            // is what compare-and-set compares against. If another writer changed the slot in
            // between, compareAndSet returns false and the loop starts over.
            Object expected = current == null ? nullMarker : current;
            Object update = state == null ? nullMarker : state;
            if (stateFlow.compareAndSet(expected, update)) {
                return;
            }
        }
    }

    @Override
    public Object updateData(Function2 transform, ContinuationImpl continuation) {
        // The Function2 is adapted through TransformAdapter before it reaches the delegate. The
        // continuation is passed through unchanged, so both suspension and the result come from
        // the delegate.
        return ((DataStore) this.delegate).updateData(new TransformAdapter(transform, null), continuation);
    }

    @Override
    public List getCues(long timeUs) {
        // The time is ignored, and the same delegate list is returned for every time.
        return (List) this.delegate;
    }

    /**
     * Tag 13 creates a flutter/keyboard channel with the standard method codec on the given
     * messenger. It installs a MethodCall wrapping this router as that channel's handler.
     */
    public PlatformMessageRouter(BinaryMessenger messenger) {
        this.tag = 13;
        MethodCall holder = new MethodCall(this);
        new Channel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null, 5).setHandler(holder);
    }

    @Override
    public void unregister() {}

    /**
     * Delivers the delegate WindowManager's default display to the callback once, synchronously,
     * during register. unregister therefore has nothing to undo.
     */
    @Override
    public void register(TaggedCallback callback) {
        callback.accept(((WindowManager) this.delegate).getDefaultDisplay());
    }

    @Override
    public void clearBuffers() {}

    /**
     * Tag 22 makes the UUID the delegate.
     */
    public PlatformMessageRouter(UUID uuid, int version, byte[] data, UUID[] keyIds) {
        this.tag = 22;
        this.delegate = uuid;
    }

    public PlatformMessageRouter(ResultSource source) {
        this.tag = 3;
        this.delegate = source;
    }

    /**
     * Creates the empty container each tag needs. Tag 8 gets a counter at 0, 9 a StateFlow
     * starting at UninitializedState, 23 an empty FlagSet and 24 a CopyOnWriteArrayList. Every
     * other tag gets a SparseArray.
     */
    public PlatformMessageRouter(int tag) {
        this.tag = tag;
        switch (tag) {
            case 8:
                this.delegate = new AtomicInteger(0);
                break;
            case 9:
                // Starting uninitialized lets the first updateState call replace this state
                // unconditionally.
                this.delegate = new StateFlow(UninitializedState.INSTANCE);
                break;
            case 23:
                this.delegate = new FlagSet(0);
                break;
            case 24:
                this.delegate = new CopyOnWriteArrayList<>();
                break;
            default:
                this.delegate = new SparseArray<>();
                break;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Each branch reads its handler through delegate. When that handler is null, the branch
        // returns without calling result, so the caller gets no answer.
        switch (this.tag) {
            case 14: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                if (holder.handler == null) {
                    return;
                }
                String method = call.method;
                try {
                    if (method.equals("activateSystemCursor")) {
                        // The kind string is read from a HashMap argument under the key kind.
                        String kind = (String) ((HashMap) call.arguments).get("kind");
                        try {
                            ((HandlerHolder) holder.handler).activateSystemCursor(kind);
                        } catch (Exception e) {
                            // Failures inside the cursor handler are answered as a cursor error.
                            // Failures before it, such as a non-map argument, reach the outer
                            // catch and are answered as an unhandled error.
                            result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                            return;
                        }
                        result.success(Boolean.TRUE);
                    }
                } catch (Exception e) {
                    result.error("error", "Unhandled error: " + e.getMessage(), null);
                }
                return;
            }
            case 15: {
                MethodCall channel = (MethodCall) this.delegate;
                // The platform-views handler is carried in the arguments field of the MethodCall
                // stored as delegate.
                PlatformViewsHandler handler = (PlatformViewsHandler) channel.arguments;
                if (handler == null) {
                    return;
                }
                String method = call.method;
                Object arguments = call.arguments;
                switch (method) {
                    case "create": {
                        Map map = (Map) arguments;
                        // When keys are missing, hybrid defaults to false and params to null.
                        // Present params bytes are wrapped into a ByteBuffer, not copied.
                        boolean hybrid = map.containsKey("hybrid") && ((Boolean) map.get("hybrid")).booleanValue();
                        ByteBuffer params;
                        if (map.containsKey("params")) {
                            params = ByteBuffer.wrap((byte[]) map.get("params"));
                        } else {
                            params = null;
                        }
                        try {
                            if (hybrid) {
                                int id = (Integer) map.get("id");
                                String viewType = (String) map.get("viewType");
                                int direction = (Integer) map.get("direction");
                                // Hybrid views get zero top, left, width and height and mode 3.
                                // Their geometry keys are never read.
                                ViewCreationRequest request = new ViewCreationRequest(id, viewType, 0.0, 0.0, 0.0, 0.0,
                                        direction, 3, params);
                                handler.createHybridView(request);
                                result.success(null);
                                return;
                            }
                            // On the non-hybrid path, top and left default to 0.0 when absent. id,
                            // width, height and direction must be present, or unboxing throws
                            // NullPointerException, which this catch does not handle.
                            boolean hybridFallback = map.containsKey("hybridFallback")
                                    && (Boolean) map.get("hybridFallback");
                            int id = (Integer) map.get("id");
                            String viewType = (String) map.get("viewType");
                            double top = map.containsKey("top") ? ((Double) map.get("top")).doubleValue() : 0.0;
                            double left = map.containsKey("left") ? ((Double) map.get("left")).doubleValue() : 0.0;
                            double width = (Double) map.get("width");
                            double height = (Double) map.get("height");
                            int direction = (Integer) map.get("direction");
                            ViewCreationRequest request = new ViewCreationRequest(id, viewType, top, left, width,
                                    height, direction, hybridFallback ? 2 : 1, params);
                            long textureId = handler.createView(request);
                            // -2 signals that the view fell back to hybrid composition.
                            if (textureId == -2L) {
                                // Example: with hybridFallback true, a return of -2 answers null
                                // and a return of 7 answers 7. A return of -2 without
                                // hybridFallback throws AssertionError, which escapes the
                                // IllegalStateException catch.
                                if (!hybridFallback) {
                                    throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                                }
                                result.success(null);
                                return;
                            }
                            result.success(textureId);
                        } catch (IllegalStateException e) {
                            // Only IllegalStateException becomes an error answer, and its message
                            // is the full stack trace.
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "offset": {
                        Map map = (Map) arguments;
                        try {
                            handler.offset((Integer) map.get("id"), (Double) map.get("top"), (Double) map.get("left"));
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "resize": {
                        Map map = (Map) arguments;
                        ResizeRequest request = new ResizeRequest((Integer) map.get("id"), (Double) map.get("width"),
                                (Double) map.get("height"));
                        try {
                            // The answer is left to the handler through a TaggedCallback wrapping
                            // result. Nothing is answered here unless the call throws
                            // IllegalStateException.
                            handler.resize(request, new TaggedCallback(4, result));
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "clearFocus": {
                        // clearFocus takes the bare view id as its argument, not a map.
                        int id = (Integer) arguments;
                        try {
                            handler.clearFocus(id);
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "synchronizeToNativeViewHierarchy": {
                        boolean synchronize = (Boolean) arguments;
                        try {
                            handler.synchronizeToNativeViewHierarchy(synchronize);
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "touch": {
                        List list = (List) arguments;
                        // Arguments arrive positionally in a list of at least 16 items. Items 9
                        // and 10 must be Double and are narrowed to float, item 15 may be any
                        // Number and is widened to long, and items 5 and 6 pass through as Object.
                        // A shorter list throws IndexOutOfBoundsException before the try.
                        TouchEvent touchEvent = new TouchEvent((Integer) list.get(0), (Number) list.get(1),
                                (Number) list.get(2), (Integer) list.get(3), (Integer) list.get(4),
                                list.get(5), list.get(6), (Integer) list.get(7), (Integer) list.get(8),
                                (float) ((Double) list.get(9)).doubleValue(),
                                (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11),
                                (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14),
                                ((Number) list.get(15)).longValue());
                        try {
                            handler.onTouch(touchEvent);
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "setDirection": {
                        Map map = (Map) arguments;
                        int id = (Integer) map.get("id");
                        int direction = (Integer) map.get("direction");
                        try {
                            handler.setDirection(id, direction);
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "dispose": {
                        // dispose expects a map and reads the view id from it.
                        int id = (Integer) ((Map) arguments).get("id");
                        try {
                            handler.dispose(id);
                            result.success(null);
                        } catch (IllegalStateException e) {
                            result.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    default:
                        result.notImplemented();
                        return;
                }
            }
            case 16: {
                MethodCall channel = (MethodCall) this.delegate;
                // As in the platform-views branch, the handler sits in the arguments field of the
                // MethodCall delegate.
                ProcessTextHandler handler = (ProcessTextHandler) channel.arguments;
                if (handler == null) {
                    return;
                }
                String method = call.method;
                Object arguments = call.arguments;
                if (method.equals("ProcessText.processTextAction")) {
                    try {
                        ArrayList arrayList = (ArrayList) arguments;
                        // The argument list holds two strings and a boolean, in that order. result
                        // is handed to the handler, which answers the call itself.
                        handler.processTextAction((String) arrayList.get(0), (String) arrayList.get(1),
                                ((Boolean) arrayList.get(2)).booleanValue(), result);
                        return;
                    } catch (IllegalStateException e) {
                        result.error("error", e.getMessage(), null);
                        return;
                    }
                }
                if (!method.equals("ProcessText.queryTextActions")) {
                    result.notImplemented();
                    return;
                }
                try {
                    // queryTextActions answers synchronously with the handler's return value.
                    result.success(handler.queryTextActions());
                    return;
                } catch (IllegalStateException e) {
                    result.error("error", e.getMessage(), null);
                    return;
                }
            }
            case 17: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                if (holder.handler == null) {
                    return;
                }
                String method = call.method;
                switch (method) {
                    case "Scribe.isFeatureAvailable":
                        try {
                            ValueHolder target = (ValueHolder) holder.handler;
                            // Below API 34 this answers false rather than an error. The && also
                            // keeps the API 34 method from being called on older devices.
                            boolean available = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                    && ((InputMethodManager) target.first).isStylusHandwritingAvailable();
                            result.success(Boolean.valueOf(available));
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    case "Scribe.startStylusHandwriting":
                        // Starting handwriting needs API 33. target.first is used as the
                        // InputMethodManager and target.second as the View passed to it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            result.error("error", "Requires API level 33 or higher.", null);
                            return;
                        }
                        try {
                            ValueHolder target = (ValueHolder) holder.handler;
                            ((InputMethodManager) target.first).startStylusHandwriting((View) target.second);
                            result.success(null);
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    case "Scribe.isStylusHandwritingAvailable":
                        // Unlike isFeatureAvailable, this query answers an error below API 34
                        // instead of false.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            result.error("error", "Requires API level 34 or higher.", null);
                            return;
                        }
                        try {
                            result.success(Boolean.valueOf(
                                    ((InputMethodManager) ((ValueHolder) holder.handler).first)
                                            .isStylusHandwritingAvailable()));
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    default:
                        result.notImplemented();
                        return;
                }
            }
            case 18: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                if (holder.handler == null) {
                    return;
                }
                String method = call.method;
                switch (method) {
                    case "SensitiveContent.getContentSensitivity":
                        try {
                            int sensitivity = ((SensitiveContentHandler) holder.handler).getContentSensitivity();
                            // The handler's values 0, 1 and 2 map to themselves, and any other
                            // value maps to 3; for example, 5 or -1 answers 3.
                            result.success(sensitivity != 0 ? sensitivity != 1 ? sensitivity != 2 ? 3 : 2 : 1 : 0);
                            return;
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    case "SensitiveContent.setContentSensitivity": {
                        // Only indices 0 to 2 are accepted. Any other index throws
                        // IllegalArgumentException, which is caught below and answered as an
                        // error. A non-Integer argument throws ClassCastException before the try.
                        int index = (Integer) call.arguments;
                        try {
                            SensitiveContentHandler handler = (SensitiveContentHandler) holder.handler;
                            if (index == 0) {
                                handler.setContentSensitivity(0);
                                result.success(null);
                                return;
                            }
                            if (index == 1) {
                                handler.setContentSensitivity(1);
                                result.success(null);
                                return;
                            } else {
                                if (index != 2) {
                                    throw new IllegalArgumentException("contentSensitivityIndex " + index
                                            + " not known to the SensitiveContentChannel.");
                                }
                                handler.setContentSensitivity(2);
                                result.success(null);
                                return;
                            }
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    case "SensitiveContent.isSupported":
                        // Answers true from API 35 on, without consulting the handler.
                        result.success(Boolean.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM));
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            }
            default: {
                // Any tag not matched above is treated as the spell-check channel and expects a
                // HandlerHolder delegate.
                HandlerHolder holder = (HandlerHolder) this.delegate;
                if (holder.handler == null) {
                    return;
                }
                String method = call.method;
                Object arguments = call.arguments;
                if (!method.equals("SpellCheck.initiateSpellCheck")) {
                    result.notImplemented();
                    return;
                }
                try {
                    // The list holds two strings in order. result goes to the plugin, which
                    // answers the call.
                    ArrayList arrayList = (ArrayList) arguments;
                    ((io.flutter.plugin.editing.SpellCheckPlugin) holder.handler).initiateSpellCheck(
                            (String) arrayList.get(0), (String) arrayList.get(1), result);
                    return;
                } catch (IllegalStateException e) {
                    result.error("error", e.getMessage(), null);
                    return;
                }
            }
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The collector is wrapped in a MappingCollector before it is handed to the delegate flow.
        Object value = ((Flow) this.delegate).collect(new MappingCollector(collector, 1), continuation);
        // Suspension is passed through. Any other return is replaced by Unit, so callers never see
        // the delegate's own completion value.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : Unit.INSTANCE;
    }
}
