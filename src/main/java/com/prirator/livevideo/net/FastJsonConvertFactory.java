/*
 * Plugs fastjson into Retrofit: outgoing request bodies are serialized to JSON text, and incoming
 * bodies are parsed into each endpoint's declared return type with its generic parameters.
 */
package com.prirator.livevideo.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConvertFactory extends Converter.Factory {

    public static FastJsonConvertFactory create()
    {
        return new FastJsonConvertFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit)
    {

        // The Type argument is not used here, since toJSONString serializes by the value's runtime
        // class; a fresh converter is made on each lookup.
        return new FastJsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        // The declared Type, for example ApiResponse<List<String>>, is passed on so parseObject
        // can fill generic fields with the right element types.
        return new FastJsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        return new QueryStringConverter<>();
    }

    public static class QueryStringConverter<T>implements Converter<T,String>{

        @Override
        public String convert(T value) throws IOException {
            return null;
        }

    }

    public static class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
    {
        private Type mType;

        public FastJsonResponseBodyConverter(Type type)
        {
            mType = type;
        }

        @Override
        public T convert(ResponseBody responseBody) throws IOException
        {
            // string() reads the whole body into memory and closes it; text that is not valid JSON
            // for the target type makes fastjson throw a runtime exception out of the call.
            return JSON.parseObject(responseBody.string(), mType);
        }
    }

    public static class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody>
    {
        @Override
        public RequestBody convert(T value) throws IOException
        {
            // OkHttp appends a UTF-8 charset to this media type because it names none.
            return RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(value));
        }
    }
}
