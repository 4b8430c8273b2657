package unnamed;

/**
 * Settings shared by the http clients that DefaultHttpClientFactory makes (one instance, from
 * ExecutorHolder). No caller sets anything in it, so it carries no settings yet.
 */
public class ClientConfig {
}
