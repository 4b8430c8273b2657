/*
 * Measures round-trip time as the milliseconds a TCP connect to the host and port takes, and
 * returns -1 on any failure.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpRttMeasurer extends RttMeasurer {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public int measureRtt(String host, String port) {
        Socket s = null;
        try {
            // Timing starts before the address is built, so name resolution done by
            // InetSocketAddress counts toward the result.
            long startTime = System.currentTimeMillis();
            s = new Socket();
            // The connect goes to the given port.
            InetSocketAddress socketAddress = new InetSocketAddress(host, Integer.parseInt(port));
            // The connect waits at most 5000 ms. A timeout, an unknown host or a non-numeric port
            // ends in the catch block and returns -1.
            s.connect(socketAddress, 5000);

            long endTime = System.currentTimeMillis();
            
            return (int) (endTime - startTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return -1;
    }
}
