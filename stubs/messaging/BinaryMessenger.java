// Stand-in for the Flutter embedding's BinaryMessenger.
package messaging;

import java.nio.ByteBuffer;
import tasks.TaskQueue;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void sendWithReply(String channel, ByteBuffer message, BinaryReply reply);

    void setMessageHandler(String channel, MessageHandler handler);

    TaskQueue createTaskQueue(TaskQueueOptions options);

    void setQueuedMessageHandler(String channel, MessageHandler handler, TaskQueue taskQueue);
}
