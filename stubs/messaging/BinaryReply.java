// Stand-in for the Flutter embedding's BinaryReply.
package messaging;

import java.nio.ByteBuffer;

public interface BinaryReply {
    void reply(ByteBuffer reply);
}
