/*
 * Checks PlatformMessageRouter when it wraps media and data types: a Player, a cue list, an audio
 * renderer, a flag set, a state flow, a DataStore, a Flow and a result source. Each test builds
 * the router around a fake delegate, calls the router's forwarding method, and compares what
 * reached the delegate with what came back. The Player test drives every method by reflection
 * through a recording proxy, so it also catches a method that is not forwarded or whose result is
 * altered. Robolectric supplies the main looper and the log capture that the audio test relies on.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import datastore.DataState;
import datastore.DataStore;
import datastore.FailedState;
import datastore.FinalState;
import datastore.State;
import datastore.UninitializedState;
import flags.FlagSet;
import flow.StateFlow;
import flowsupport.NullMarker;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import loading.Options;
import loading.Query;
import loading.ResultSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import player.ForwardingListener;
import player.Listener;
import player.PlaybackParameters;
import player.Player;
import player.Tracks;
import results.Outcome;
import support.OutcomeWrapper;

@RunWith(RobolectricTestRunner.class)
public class MediaDataJobsTest {
    @Test
    public void forwardingPlayerPassesEveryCallAndWrapsListeners() throws Exception {
        List<List<Object>> calls = new ArrayList<>();
        Tracks tracks = new Tracks();
        PlaybackParameters parameters = new PlaybackParameters();
        // Records [name, args] for each call and returns a fixed value per return type (7, 9L,
        // true, the main looper, the shared Tracks and PlaybackParameters, else null), so each
        // forwarded result can be compared.
        Player wrapped = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Player.class},
                (proxy, method, args) -> {
                    calls.add(Arrays.asList(method.getName(), args == null ? List.of() : Arrays.asList(args)));
                    Class<?> type = method.getReturnType();
                    return type == int.class ? 7 : type == long.class ? 9L : type == boolean.class ? (Object) true
                            : type == Looper.class ? Looper.getMainLooper() : type == Tracks.class ? tracks
                            : type == PlaybackParameters.class ? parameters : null;
                });
        // Invoking Player methods on router by reflection requires the router to implement Player.
        PlatformMessageRouter router = new PlatformMessageRouter(0, wrapped);
        for (Method method : Player.class.getMethods()) {
            // Listener methods are skipped because the router wraps the listener rather than
            // passing it through; they are checked below.
            if (method.getName().endsWith("Listener")) {
                continue;
            }
            // Each method gets no argument or one: false for a boolean first parameter, 3
            // otherwise.
            Object argument = method.getParameterCount() == 0 ? null
                    : method.getParameterTypes()[0] == boolean.class ? (Object) false : (Object) 3;
            Object[] args = argument == null ? new Object[0] : new Object[] {argument};
            calls.clear();
            Object value = method.invoke(router, args);
            // Exactly one call must reach the wrapped player, with the same name and arguments.
            assertEquals(method.getName(),
                    List.of(Arrays.asList(method.getName(), Arrays.asList(args))), calls);
            if (method.getReturnType() != void.class) {
                // A method with a result must give back what the wrapped player gives for the same
                // arguments, such as 7 for an int getter.
                assertEquals(method.getName(), method.invoke(wrapped, args), value);
            }
        }

        List<Player> sources = new ArrayList<>();
        Listener listener = sources::add;
        calls.clear();
        router.addListener(listener);
        router.removeListener(listener);
        // addListener handed a ForwardingListener to the wrapped player, and removeListener must
        // hand over an equal wrapper, not the bare listener.
        ForwardingListener wrapper = (ForwardingListener) ((List) calls.get(0).get(1)).get(0);
        assertEquals(Arrays.asList("removeListener", List.of(wrapper)), calls.get(1));
        // Events from the wrapped player reach the listener with the router as their source, not
        // the inner player.
        wrapper.onEvents(wrapped);
        assertEquals(List.of(router), sources);
    }

    @Test
    public void subtitleHasOneEventAtZero() {
        List<String> cues = List.of("cue");
        // Around a cue list the router acts as a subtitle with a single event at time 0 that shows
        // the same list at every time.
        PlatformMessageRouter subtitle = new PlatformMessageRouter(0, cues);
        assertEquals(1, subtitle.getEventTimeCount());
        assertEquals(0L, subtitle.getEventTime(0));
        // Index 0 is the next event after -1; after 0 there is none, reported as -1.
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        assertSame(cues, subtitle.getCues(5));
    }

    @Test
    public void audioSinkErrorIsLoggedAndPostedOnlyWithAHandler() {
        Exception error = new IllegalStateException("sink");
        List<Exception> heard = new ArrayList<>();
        // The first dispatcher has no Handler, so its error is logged but not delivered.
        new PlatformMessageRouter(0, new AudioRenderer(new AudioEventDispatcher(null, heard::add)))
                .onAudioSinkError(error);
        new PlatformMessageRouter(0, new AudioRenderer(
                new AudioEventDispatcher(new Handler(Looper.getMainLooper()), heard::add))).onAudioSinkError(error);
        // Delivery is posted to the main looper, so nothing arrives until the looper is idled.
        assertEquals(List.of(), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(error), heard);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MediaCodecAudioRenderer");
        // Both calls log, with or without a handler: two entries under this tag, each with the
        // message and the exception.
        assertEquals(2, logs.size());
        assertEquals("Audio sink error", logs.get(0).msg);
        assertSame(error, logs.get(0).throwable);
    }

    @Test
    public void addIfAddsOnlyWhenTheConditionHolds() {
        // Tag 23 with no delegate argument gives a router over a FlagSet.
        PlatformMessageRouter flags = new PlatformMessageRouter(23);
        flags.addIf(3, true);
        flags.addIf(5, false);
        // Only bit 3 is set, 1 << 3 being 8; the false condition leaves bit 5 clear.
        assertEquals(1 << 3, ((FlagSet) flags.delegate).bits);
    }

    @Test
    public void updateStateFollowsTheVersionRules() {
        // Tag 9 alone gives a router over a StateFlow that starts uninitialized.
        PlatformMessageRouter router = new PlatformMessageRouter(9);
        assertSame(UninitializedState.INSTANCE, router.getState());
        State first = new DataState("a", 1);
        router.updateState(first);
        assertSame(first, router.getState());
        // A data state with the same version 1 is ignored.
        router.updateState(new DataState("same version", 1));
        assertSame(first, router.getState());
        State failed = new FailedState(new RuntimeException(), 2);
        router.updateState(failed);
        assertSame(failed, router.getState());
        // After a failure, a lower version 0 is still accepted.
        State older = new DataState("after failure", 0);
        router.updateState(older);
        assertSame(older, router.getState());
        State last = new FinalState(1);
        router.updateState(last);
        // Once a final state is set, later states are ignored even with a higher version 9.
        router.updateState(new DataState("too late", 9));
        assertSame(last, router.getState());

        // Writing the null marker straight into the flow makes getState return null, so the router
        // maps the marker back to null.
        StateFlow.STATE.set((StateFlow) router.delegate, NullMarker.NULL);
        assertNull(router.getState());
    }

    @Test
    public void dataStoreForwardsDataUpdatesAndCollection() {
        List<Object> emitted = new ArrayList<>();
        Object[] completion = {"done"};
        Flow flow = (collector, continuation) -> {
            collector.emit(new DataState("x", 1), continuation);
            collector.emit(new FailedState(new RuntimeException(), 2), continuation);
            collector.emit(new DataState("y", 3), continuation);
            return completion[0];
        };
        DataStore store = new DataStore() {
            @Override
            public Flow getData() {
                return flow;
            }

            @Override
            public Object updateData(Function2 transform, ContinuationImpl continuation) {
                return transform.invoke("old", continuation);
            }
        };
        PlatformMessageRouter router = new PlatformMessageRouter(0, store);
        // Around a DataStore the router hands back the store's flow and passes the transform to
        // updateData, here turning "old" into "old+new".
        assertSame(flow, router.getData());
        Function2 append = (value, continuation) -> value + "+new";
        assertEquals("old+new", router.updateData(append, null));

        // Around a Flow, collect hands on only the values of data states, x and y; the failed
        // state between them is dropped.
        PlatformMessageRouter data = new PlatformMessageRouter(0, flow);
        Object result = data.collect((value, continuation) -> {
            emitted.add(value);
            return Unit.INSTANCE;
        }, null);
        // The flow returned "done", yet collect answers Unit; a COROUTINE_SUSPENDED return is
        // passed through unchanged instead.
        assertSame(Unit.INSTANCE, result);
        assertEquals(List.of("x", "y"), emitted);
        completion[0] = CoroutineSingletons.COROUTINE_SUSPENDED;
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, data.collect((value, continuation) -> Unit.INSTANCE, null));
    }

    @Test
    public void resultSourceWrapsTheOutcome() {
        Outcome first = new Outcome();
        Outcome second = new Outcome();
        Query query = new Query();
        ResultSource source = new ResultSource() {
            @Override
            public Outcome loadDefault() {
                return first;
            }

            @Override
            public Outcome loadWith(Query asked, Options options) {
                // Only the exact query object gets second, so the next check also proves the query
                // is forwarded as given.
                return asked == query ? second : null;
            }
        };
        PlatformMessageRouter router = new PlatformMessageRouter(source);
        // Both loads come back wrapped in an OutcomeWrapper around the source's own result.
        assertSame(first, ((OutcomeWrapper) router.loadDefault()).wrapped);
        assertSame(second, ((OutcomeWrapper) router.loadWith(query, new Options())).wrapped);
    }
}
