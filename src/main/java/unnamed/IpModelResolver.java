package unnamed;

/**
 * Resolves a domain (and port) to its HTTP-DNS address lists.
 */
public interface IpModelResolver {

    IpLookupResult resolve(String domain, String port);
}
