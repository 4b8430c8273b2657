package unnamed;

/**
 * One text frame received from the message server.
 */
public class SocketPacket {
    private String content;

    public SocketPacket(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
