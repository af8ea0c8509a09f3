// Stand-in for the Flutter embedding's BinaryMessageHandler.
package messaging;

import java.nio.ByteBuffer;

public interface MessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
