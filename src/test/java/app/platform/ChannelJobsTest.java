/*
 * Exercises PlatformMessageRouter both as a method-call handler and as a wrapper around
 * messengers, listener slots and window managers. Most tests build a router from an int tag and a
 * delegate, send it MethodCall objects through call, and compare the recorded answer list. Other
 * tests wire the router to a Channel on a Messenger and check the decoded byte replies. Handlers
 * are faked with anonymous classes, lambdas or dynamic proxies that record each invocation's
 * arguments under the method name, so a test can check both what the router answered and what it
 * passed on. Every answer checked here arrives before onMethodCall returns, which is what lets
 * call read it straight away.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Display;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import calls.MethodCall;
import callback.TaggedCallback;
import channels.Channel;
import dart.Executor;
import dart.Messenger;
import engine.ListenerSlot;
import handlers.HandlerHolder;
import io.flutter.embedding.engine.renderer.RendererListener;
import io.flutter.plugin.editing.SpellCheckPlugin;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import messaging.JsonMessageCodec;
import messaging.StandardMethodCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import processtext.ProcessTextHandler;
import sensitivecontent.SensitiveContentHandler;
import support.ValueHolder;
import views.PlatformViewsHandler;
import views.ResizeRequest;
import views.Result;
import views.TouchEvent;
import views.ViewCreationRequest;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /** Keeps the answer as [kind, values...]. */
    static final class Answer implements Result {
        /**
         * Null until the router answers; each answer replaces the previous one, so one Answer
         * serves one call.
         */
        List<Object> answer;

        @Override
        public void success(Object result) {
            answer = Arrays.asList("success", result);
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the message is kept, so tests compare error text and never the code or details;
            // error("E", "bad", null) becomes ["error", "bad"].
            answer = Arrays.asList("error", message);
        }

        @Override
        public void notImplemented() {
            answer = Arrays.asList("notImplemented");
        }
    }

    /**
     * Sends one call and returns whatever the router answered before onMethodCall returned; an
     * answer given later, or none at all, gives null.
     */
    private static List<Object> call(PlatformMessageRouter router, String method, Object arguments) {
        Answer answer = new Answer();
        router.onMethodCall(new MethodCall(method, arguments), answer);
        return answer.answer;
    }

    /**
     * Builds a map from alternating key and value arguments: map("id", 2, "top", 3.0) gives {id=2,
     * top=3.0}. Keys must be Strings, an odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a repeated key keeps the later value.
     */
    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Robolectric's application context, used for views and system services.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void mouseCursorSetsThePointerIconOrAnswersTheError() {
        View view = new View(context());
        // The view sits two HandlerHolders deep; with tag 14 the router sets the view's pointer
        // icon and answers success true, here "click" giving the hand icon.
        PlatformMessageRouter router = new PlatformMessageRouter(14, new HandlerHolder(new HandlerHolder(view)));
        assertEquals(Arrays.asList("success", true), call(router, "activateSystemCursor", map("kind", "click")));
        assertEquals(PointerIcon.TYPE_HAND, view.getPointerIcon().getType());

        // With a String where the view should be, setting the cursor fails and the answer is an
        // error whose message starts with "Error when setting cursors: ".
        List<Object> failed = call(new PlatformMessageRouter(14, new HandlerHolder(new HandlerHolder("no view"))),
                "activateSystemCursor", map("kind", "text"));
        assertTrue(failed.toString(), ((String) failed.get(1)).startsWith("Error when setting cursors: "));
        // A non-map argument fails on another path and gets the prefix "Unhandled error: ", so the
        // two error paths can be told apart.
        List<Object> unhandled = call(router, "activateSystemCursor", "not a map");
        assertTrue(unhandled.toString(), ((String) unhandled.get(1)).startsWith("Unhandled error: "));
    }

    @Test
    public void platformViewsReachTheHandler() {
        // Each proxied call stores its arguments under the method name, so a later lookup reads
        // the most recent call of that name.
        Map<String, Object[]> seen = new HashMap<>();
        // Held in an array so the proxy lambda sees the change made later in the test.
        long[] textureId = {42};
        // createView returns the current texture id, resize answers through the TaggedCallback it
        // is given, and dispose throws so the error answer can be checked.
        PlatformViewsHandler handler = (PlatformViewsHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlatformViewsHandler.class}, (proxy, method, args) -> {
                    seen.put(method.getName(), args);
                    switch (method.getName()) {
                        case "createView":
                            return textureId[0];
                        case "resize":
                            ((TaggedCallback) args[1]).accept("resized");
                            return null;
                        case "dispose":
                            throw new IllegalStateException("already disposed");
                        default:
                            return null;
                    }
                });
        // The one-argument MethodCall only carries the handler to the router.
        PlatformMessageRouter router = new PlatformMessageRouter(15, new MethodCall(handler));

        // With hybrid true the router calls createHybridView, answers null, and passes a request
        // with mode 3 whose params start with 9.
        assertEquals(Arrays.asList("success", null), call(router, "create",
                map("hybrid", true, "id", 1, "viewType", "web", "direction", 0, "params", new byte[] {9})));
        ViewCreationRequest hybrid = (ViewCreationRequest) seen.get("createHybridView")[0];
        assertEquals(3, hybrid.mode);
        assertEquals(9, hybrid.params.get(0));
        // Without hybrid the router calls createView with a mode 1 request carrying width and
        // height, and answers with the texture id 42 as a Long.
        HashMap<String, Object> texture = map("id", 2, "viewType", "map", "width", 10.0, "height", 20.0,
                "direction", 1);
        assertEquals(Arrays.asList("success", 42L), call(router, "create", texture));
        ViewCreationRequest request = (ViewCreationRequest) seen.get("createView")[0];
        assertEquals(1, request.mode);
        assertEquals(20.0, request.height, 0);
        // A texture id of -2 makes the same create throw AssertionError out of onMethodCall
        // instead of answering.
        textureId[0] = -2;
        assertThrows(AssertionError.class, () -> call(router, "create", texture));
        // With hybridFallback set, the same -2 id is answered as null and the request mode becomes
        // 2 instead of 1.
        texture.put("hybridFallback", true);
        assertEquals(Arrays.asList("success", null), call(router, "create", texture));
        assertEquals(2, ((ViewCreationRequest) seen.get("createView")[0]).mode);

        // The offset arguments reach the handler in the order id, top, left.
        assertEquals(Arrays.asList("success", null), call(router, "offset", map("id", 2, "top", 3.0, "left", 4.0)));
        assertEquals(Arrays.asList(2, 3.0, 4.0), Arrays.asList(seen.get("offset")));
        // The resize answer "resized" comes from the handler's callback, not from the router
        // itself.
        assertEquals(Arrays.asList("success", "resized"),
                call(router, "resize", map("id", 2, "width", 5.0, "height", 6.0)));
        assertEquals(6.0, ((ResizeRequest) seen.get("resize")[0]).height, 0);
        assertEquals(Arrays.asList("success", null), call(router, "clearFocus", 2));
        assertEquals(2, seen.get("clearFocus")[0]);
        assertEquals(Arrays.asList("success", null), call(router, "synchronizeToNativeViewHierarchy", false));
        assertEquals(false, seen.get("synchronizeToNativeViewHierarchy")[0]);
        // Touch arrives as a positional list; tracing the assertions, index 0 is the view id 2,
        // index 6 the pointer coords, index 10 the y precision 2.5 narrowed to float, index 13 the
        // source 4098 and index 15 the motion event id 77 widened to long.
        List<Object> touch = Arrays.asList(2, 100, 101L, 0, 1, "properties", "coords", 0, 0, 1.5, 2.5, 7, 0, 4098,
                0, 77);
        assertEquals(Arrays.asList("success", null), call(router, "touch", touch));
        TouchEvent event = (TouchEvent) seen.get("onTouch")[0];
        assertEquals(Arrays.asList(2, "coords", 2.5f, 4098, 77L),
                Arrays.asList(event.viewId, event.pointerCoords, event.yPrecision, event.source, event.motionEventId));
        assertEquals(Arrays.asList("success", null), call(router, "setDirection", map("id", 2, "direction", 1)));
        assertEquals(Arrays.asList(2, 1), Arrays.asList(seen.get("setDirection")));

        // A handler exception becomes an error answer whose message contains the exception's class
        // name and message, and the handler still received the id 2.
        List<Object> disposed = call(router, "dispose", map("id", 2));
        assertEquals("error", disposed.get(0));
        assertTrue(((String) disposed.get(1)).contains("IllegalStateException: already disposed"));
        assertEquals(2, seen.get("dispose")[0]);
        // A method name the router does not know answers notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call(router, "acceptGesture", null));
    }

    @Test
    public void processTextQueriesAndHandsOnTheResult() {
        // Answers synchronously with the id, the upper-cased text and the read-only flag joined by
        // colons.
        ProcessTextHandler handler = new ProcessTextHandler() {
            @Override
            public void processTextAction(String id, String text, boolean readOnly, Result result) {
                result.success(id + ":" + text.toUpperCase() + ":" + readOnly);
            }

            @Override
            public Map<String, String> queryTextActions() {
                return Map.of("upper", "Upper case");
            }
        };
        PlatformMessageRouter router = new PlatformMessageRouter(16, new MethodCall(handler));
        assertEquals(Arrays.asList("success", Map.of("upper", "Upper case")),
                call(router, "ProcessText.queryTextActions", null));
        // The arguments list is [id, text, readOnly], so "upper", "hi", true gives
        // "upper:HI:true".
        assertEquals(Arrays.asList("success", "upper:HI:true"), call(router, "ProcessText.processTextAction",
                new ArrayList<>(Arrays.asList("upper", "hi", true))));
        // Unknown names under the ProcessText prefix answer notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call(router, "ProcessText.other", null));
    }

    @Test
    public void scribeAsksTheInputMethodManagerOnSdk35() {
        InputMethodManager imm = context().getSystemService(InputMethodManager.class);
        View view = new View(context());
        // The router gets the InputMethodManager and the view from a ValueHolder inside a
        // HandlerHolder.
        PlatformMessageRouter router = new PlatformMessageRouter(17, new HandlerHolder(new ValueHolder(imm, view)));
        // The expected answer is read from the same manager, so the test holds for whatever
        // Robolectric reports; both query methods answer this value.
        Boolean available = imm.isStylusHandwritingAvailable();
        assertEquals(Arrays.asList("success", available), call(router, "Scribe.isFeatureAvailable", null));
        assertEquals(Arrays.asList("success", available), call(router, "Scribe.isStylusHandwritingAvailable", null));
        // Starting handwriting answers success with no value.
        assertEquals(Arrays.asList("success", null), call(router, "Scribe.startStylusHandwriting", null));
        assertEquals(Arrays.asList("notImplemented"), call(router, "Scribe.other", null));
    }

    @Test
    public void sensitiveContentGetsSetsAndAnswersThroughTheChannel() {
        // A one-element array so the anonymous handler can both read and change the level the test
        // checks.
        int[] level = {5};
        SensitiveContentHandler handler = new SensitiveContentHandler() {
            @Override
            public int getContentSensitivity() {
                return level[0];
            }

            @Override
            public void setContentSensitivity(int sensitivity) {
                level[0] = sensitivity;
            }
        };
        // The README's example: the host joins the router to its channel.
        Messenger messenger = new Messenger();
        PlatformMessageRouter router = new PlatformMessageRouter(18, new HandlerHolder(handler));
        // Registers the router as the channel's MethodCallHandler on the messenger, so encoded
        // calls sent to this name reach onMethodCall.
        new Channel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null, 0)
                .setHandler(new MethodCall(router));
        List<Object> replies = new ArrayList<>();
        // The call is encoded as [method, arguments]; the reply [true] is the one-element success
        // list, so isSupported answers true.
        messenger.sendWithReply("flutter/sensitivecontent",
                StandardMethodCodec.INSTANCE.encodeMessage(Arrays.asList("SensitiveContent.isSupported", null)),
                reply -> replies.add(StandardMethodCodec.INSTANCE.decodeMessage(reply)));
        assertEquals(Arrays.asList(Arrays.asList(true)), replies);

        // The handler holds 5 here, yet the answer is 3; the loop below shows 0 through 2 passing
        // through unchanged in both directions.
        assertEquals(Arrays.asList("success", 3), call(router, "SensitiveContent.getContentSensitivity", null));
        for (int index = 0; index <= 2; index++) {
            assertEquals(Arrays.asList("success", null),
                    call(router, "SensitiveContent.setContentSensitivity", index));
            assertEquals(index, level[0]);
            assertEquals(Arrays.asList("success", index),
                    call(router, "SensitiveContent.getContentSensitivity", null));
        }
        // An index outside the accepted ones answers an error and leaves the handler's level at
        // its last value, 2.
        assertEquals(Arrays.asList("error", "contentSensitivityIndex 7 not known to the SensitiveContentChannel."),
                call(router, "SensitiveContent.setContentSensitivity", 7));
        assertEquals(2, level[0]);
        assertEquals(Arrays.asList("notImplemented"), call(router, "SensitiveContent.other", null));
    }

    @Test
    public void keyboardChannelCarriesSpellCheckToTheHandler() {
        Messenger messenger = new Messenger();
        // Built on a messenger alone, the router answers calls sent on flutter/keyboard.
        PlatformMessageRouter router = new PlatformMessageRouter(messenger);
        SpellCheckPlugin spellCheck =
                (locale, text, result) -> result.success(locale + ":" + text.replace("teh", "the"));
        // The delegate is replaced after construction and the calls below still reach this
        // spell-check handler, so the router reads delegate when a call arrives.
        router.delegate = new HandlerHolder(spellCheck);
        List<Object> replies = new ArrayList<>();
        for (String method : new String[] {"SpellCheck.initiateSpellCheck", "SpellCheck.other"}) {
            messenger.sendWithReply("flutter/keyboard", StandardMethodCodec.INSTANCE.encodeMessage(
                    Arrays.asList(method, new ArrayList<>(Arrays.asList("en", "teh cat")))),
                    reply -> replies.add(StandardMethodCodec.INSTANCE.decodeMessage(reply)));
        }
        // initiateSpellCheck gets [locale, text] and its success comes back as ["en:the cat"]; the
        // unknown SpellCheck.other answers notImplemented, which the Channel sends as a null
        // reply.
        assertEquals(Arrays.asList(Arrays.asList("en:the cat"), null), replies);
    }

    @Test
    public void withNoHandlerNoBranchAnswers() {
        // Any answer at all, notImplemented included, throws AssertionError and fails the test.
        Result fails = (Result) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Result.class},
                (proxy, method, args) -> {
                    throw new AssertionError(method.getName());
                });
        // For each tag, including 13, a call with a null handler must go unanswered; tags 15 and
        // 16 carry the handler in a MethodCall and the rest in a HandlerHolder, as in the tests
        // above.
        for (int tag : new int[] {14, 15, 16, 17, 18, 13}) {
            Object delegate = tag == 15 || tag == 16 ? new MethodCall(null) : new HandlerHolder(null);
            new PlatformMessageRouter(tag, delegate).onMethodCall(new MethodCall("any", null), fails);
        }
    }

    @Test
    public void systemChannelUsesJsonOverTheExecutor() {
        Executor executor = new Executor();
        // The executor-only constructor puts a Channel in delegate, named flutter/system, using
        // the JSON codec over that executor.
        Channel channel = (Channel) new PlatformMessageRouter(executor).delegate;
        assertEquals("flutter/system", channel.name);
        assertSame(JsonMessageCodec.INSTANCE, channel.codec);
        assertSame(executor, channel.messenger);
    }

    @Test
    public void messengerFacadeReachesTheWrappedMessenger() {
        Messenger messenger = new Messenger();
        // With a Messenger delegate the router forwards the messenger calls to it, so a handler
        // set through either object is the same handler.
        PlatformMessageRouter router = new PlatformMessageRouter(0, messenger);
        List<Object> received = new ArrayList<>();
        router.setMessageHandler("echo", (message, reply) -> {
            received.add(message);
            reply.reply(message);
        });
        ByteBuffer message = ByteBuffer.wrap(new byte[] {1});
        List<Object> replies = new ArrayList<>();
        // The echo handler is reached directly, through the router with a reply, and through send
        // without one; send adds nothing to replies because Messenger then answers into an empty
        // callback.
        messenger.sendWithReply("echo", message, replies::add);
        router.sendWithReply("echo", message, replies::add);
        router.send("echo", message);
        assertEquals(Arrays.asList(message, message, message), received);
        assertEquals(Arrays.asList(message, message), replies);

        // A queued handler set through the router also answers, with a task queue taken from the
        // router.
        router.setQueuedMessageHandler("queued", (m, reply) -> reply.reply(m), router.createTaskQueue(null));
        router.sendWithReply("queued", message, replies::add);
        // Nothing is registered for "nobody", so Messenger replies null as the fourth reply.
        router.sendWithReply("nobody", message, replies::add);
        assertEquals(Arrays.asList(message, message, message, null), replies);
        assertNotNull(router.createTaskQueue(null));
    }

    @Test
    public void listenerSlotIsSetAndCleared() {
        ListenerSlot slot = new ListenerSlot();
        // With a ListenerSlot delegate, setListener stores the listener in the slot and
        // clearListener sets it back to null.
        PlatformMessageRouter router = new PlatformMessageRouter(0, slot);
        RendererListener listener = new RendererListener() {};
        router.setListener(listener);
        assertSame(listener, slot.listener);
        router.clearListener();
        assertNull(slot.listener);
    }

    @Test
    public void displayHelperHandsOnTheDefaultDisplay() {
        WindowManager windowManager = context().getSystemService(WindowManager.class);
        List<Display> displays = new ArrayList<>();
        // Tag 0 makes TaggedCallback hand the value to the Consumer rather than a Result; register
        // delivers the window manager's default display exactly once, before it returns.
        new PlatformMessageRouter(0, windowManager).register(new TaggedCallback(0, (Consumer<Display>) displays::add));
        assertEquals(1, displays.size());
        assertEquals(windowManager.getDefaultDisplay().getDisplayId(), displays.get(0).getDisplayId());
    }
}
