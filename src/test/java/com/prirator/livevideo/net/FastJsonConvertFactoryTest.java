/*
 * Feeds a fixed {code, message, data} JSON body through the response converter from
 * FastJsonConvertFactory.create(). It checks that the full generic type given, ApiResponse of a
 * List of RedpckListEntity, is applied down to the list's elements.
 */
package com.prirator.livevideo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.RedpckListEntity;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * Live video: a reply of the live API ({code, message, data}) is read by the converter Retrofit
 * is given, here the received red-packet list of a room.
 */
public class FastJsonConvertFactoryTest {

    @Test
    public void redPacketListReplyIsReadIntoTheEnvelope() throws Exception {
        String json = "{\"code\":200,\"message\":\"ok\",\"data\":["
                + "{\"couponName\":\"直播专享券\",\"createTime\":\"1500000000\",\"couponId\":\"7\"}]}";
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), json);

        // The anonymous TypeReference subclass keeps the parameterized type at runtime, so the
        // converter receives the element type too. The annotations are empty and the Retrofit
        // argument is null.
        @SuppressWarnings("unchecked")
        ApiResponse<List<RedpckListEntity>> reply = (ApiResponse<List<RedpckListEntity>>) FastJsonConvertFactory.create()
                .responseBodyConverter(new TypeReference<ApiResponse<List<RedpckListEntity>>>() {}.getType(),
                        new Annotation[0], null)
                .convert(body);

        assertEquals(200, reply.getCode());
        assertEquals(1, reply.getData().size());
        // This check fails if the elements were left as generic JSON objects instead of being
        // bound to RedpckListEntity.
        assertTrue(reply.getData().get(0) instanceof RedpckListEntity);
        assertEquals("直播专享券", reply.getData().get(0).getCouponName());
        // createTime is sent as a JSON string and is read back as that same string.
        assertEquals("1500000000", reply.getData().get(0).getCreateTime());
    }
}
