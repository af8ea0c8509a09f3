// Stand-in for the Flutter embedding's MethodChannel. A call travels as the list [method, arguments]; the
// answer as [result] on success, [code, message, details] on error, and null when not implemented.
package channels;

import calls.MethodCall;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MethodCallHandler;
import tasks.TaskQueue;
import views.Result;

public final class Channel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;
    public final TaskQueue taskQueue;

    public Channel(BinaryMessenger messenger, String name, MessageCodec codec, TaskQueue taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /** Hands each call on this channel to the MethodCallHandler held in holder.arguments. */
    public void setHandler(MethodCall holder) {
        MethodCallHandler handler = (MethodCallHandler) holder.arguments;
        messenger.setQueuedMessageHandler(name, (message, reply) -> {
            List call = (List) codec.decodeMessage(message);
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeMessage(Collections.singletonList(result)));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(codec.encodeMessage(Arrays.asList(code, message, details)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        }, taskQueue);
    }
}
