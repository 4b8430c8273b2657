/*
 * Contract for measuring round-trip time to a host and port.
 */
package unnamed;

public interface RttDetector {
    int detectRtt(String host, String port);
}
