/*
 * Plugs fastjson into Retrofit. Request bodies are serialized to JSON text, and response bodies
 * are parsed into the exact generic type Retrofit asks for, such as ApiResponse of a list. The
 * factory returns a converter for every type, and Retrofit takes the first non-null converter, so
 * factories registered after this one are never reached.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    public static class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private Type type;

        /**
         * type keeps its generic arguments, which lets fastjson build typed list elements.
         */
        public JsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory at once before fastjson parses it.
            String result = value.string();
            return JSON.parseObject(result, type);
        }
    }

    public static class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

        @Override
        public RequestBody convert(T value) throws IOException {
            // Every request body is sent with the application/json media type, whatever the
            // parameter's annotations say.
            return RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(value));
        }
    }

    public static class StringConverter<T> implements Converter<T, String> {

        @Override
        public String convert(T value) throws IOException {
            return null;
        }
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringConverter<>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }
}
