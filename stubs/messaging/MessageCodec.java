// Stand-in for the Flutter embedding's MessageCodec: turns a value into bytes and back.
package messaging;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
