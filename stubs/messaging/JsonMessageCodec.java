// Stand-in for the Flutter embedding's JSONMessageCodec: values as JSON text through org.json.
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonMessageCodec implements MessageCodec {
    public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // Strings go out unquoted, unlike Flutter's codec, which quotes them.
        return message == null ? null : ByteBuffer.wrap(
                String.valueOf(JSONObject.wrap(message)).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            // Trailing text passes here; Flutter's codec rejects it.
            return new JSONTokener(StandardCharsets.UTF_8.decode(message.duplicate()).toString()).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
