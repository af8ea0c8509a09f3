// Stand-in for the Flutter embedding's DartMessenger: keeps a handler per channel and delivers messages to it.
package dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import messaging.BinaryMessenger;
import messaging.BinaryReply;
import messaging.MessageHandler;
import messaging.TaskQueueOptions;
import tasks.TaskQueue;

public class Messenger implements BinaryMessenger {
    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        sendWithReply(channel, message, null);
    }

    /**
     * Loops the message back to this messenger's own handler, or answers null; DartMessenger
     * instead sends it to Dart.
     */
    @Override
    public void sendWithReply(String channel, ByteBuffer message, BinaryReply reply) {
        MessageHandler handler = handlers.get(channel);
        BinaryReply answer = reply == null ? bytes -> {} : reply;
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(message, answer);
        }
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        setQueuedMessageHandler(channel, handler, null);
    }

    @Override
    public TaskQueue createTaskQueue(TaskQueueOptions options) {
        return new TaskQueue();
    }

    @Override
    public void setQueuedMessageHandler(String channel, MessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
