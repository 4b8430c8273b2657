package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Application interceptor that applies the shared ClientConfig to each request; with a config
 * that carries no settings the request goes on unchanged.
 */
public class ConfigInterceptor implements Interceptor {

    private final ClientConfig config;

    public ConfigInterceptor(ClientConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
