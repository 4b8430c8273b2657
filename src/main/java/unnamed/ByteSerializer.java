package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A serializer for {@link ParseCallback}s that provides an enclosed
 * {@link Protocol2} and {@link TransportBuffer} so callers do not have to
 * manage two objects when doing serialization.
 */
public class ByteSerializer {

    /**
     * One buffer is reused for every call, so an instance must not serialize from two threads at
     * once.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final TransportBuffer writer = new TransportBuffer(buffer);
    private Protocol2 protocol;

    public ByteSerializer(ProtocolFactory factory) {
        protocol = factory.getProtocol(writer);
    }

    public ByteSerializer() {
        this(new BinaryProtocol.BinaryProtocolFactory());
    }

    public byte[] serialize(ParseCallback callback) throws ServiceException {
        // Clears the previous output so each result holds only this callback's bytes.
        buffer.reset();
        callback.write(protocol);
        return buffer.toByteArray();
    }
}
