package unnamed;

/**
 * Reads a message from a byte array through a reusable protocol instance.
 */
public class ResponseParser {
    private final ByteArrayTransport buffer;
    private final Protocol protocol;

    public ResponseParser() {
        this(new BinaryProtocol.Factory());
    }
    public ResponseParser(ProtocolFactory factory) {
        this.buffer = new ByteArrayTransport();
        this.protocol = factory.getProtocol(this.buffer);
    }


    public void parse(ParseCallback callback, byte[] bytes) throws ServiceException {
        try {
            // The transport is loaded with the bytes before the callback reads through the
            // protocol.
            buffer.reset(bytes);
            callback.read(protocol);
        } finally {
            // leave the parser ready for the next call
            buffer.clear();
            protocol.reset();
        }
    }
}
