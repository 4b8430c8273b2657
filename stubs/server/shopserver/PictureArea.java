/*
 * Part of the shop servers' stand-in (see ShopServer): the pictures the seed names by path
 * (/img/1001.jpg), one small solid-colour file each in the folder img beside the seed
 * (stubs/server/img), and the pictures uploaded to the stand-in (a post's, a share order's, an
 * avatar's: table "uploads", each kept with its bytes and named by the path /uploads/N.jpg).
 * ShopServer hands each such path out as an address on the stand-in; this area serves the file or
 * the uploaded bytes at that address, whatever the query the app adds (a size template's values).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

final class PictureArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/img/", PictureArea::picture);
        server.path("/uploads/", PictureArea::uploaded);
    }

    private static Object picture(ShopRequest r) throws java.io.IOException {
        String name = r.path().substring("/img/".length());
        Path file = ShopState.seedPath().toAbsolutePath().getParent().resolve("img").resolve(name).normalize();
        if (name.contains("/") || !Files.isRegularFile(file)) {
            return missing(name);
        }
        return new ShopServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
    }

    /**
     * An upload of the request (its part "fileData") kept with its bytes under the next id of
     * "uploads", with its project and uploader; the row, whose url (/uploads/N.jpg) names it.
     */
    static JSONObject keep(ShopRequest r) throws ApiError {
        byte[] picture = r.part("fileData");
        if (picture == null) {
            throw new ApiError(400, "no fileData");
        }
        ShopState state = ShopServer.start().state();
        String id = String.valueOf(state.nextId("uploads"));
        JSONObject upload = new JSONObject(true);
        upload.put("id", id);
        upload.put("project", r.param("project", ""));
        upload.put("uid", r.account() == null ? "" : r.account().getString("uid"));
        upload.put("url", "/uploads/" + id + ".jpg");
        upload.put("picture", Base64.getEncoder().encodeToString(picture));
        state.table("uploads").add(upload);
        return upload;
    }

    /** The bytes of the upload at this path, as they were sent (a PNG by its signature, else JPEG). */
    private static Object uploaded(ShopRequest r) {
        JSONObject upload = ShopServer.start().state().find("uploads", "url", r.path());
        if (upload == null || upload.getString("picture") == null) {
            return missing(r.path());
        }
        byte[] bytes = Base64.getDecoder().decode(upload.getString("picture"));
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return new ShopServer.Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }

    private static ShopServer.Reply missing(String name) {
        return new ShopServer.Reply(404, "text/plain", ("no picture " + name).getBytes(StandardCharsets.UTF_8));
    }
}
