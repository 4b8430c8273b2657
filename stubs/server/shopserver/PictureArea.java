/*
 * Part of the shop servers' stand-in (see ShopServer): the pictures the seed names by path
 * (/img/1001.jpg), one small solid-colour file each in the folder img beside the seed
 * (stubs/server/img). ShopServer hands each such path out as an address on the stand-in; this area
 * serves the file at that address, whatever the query the app adds (a size template's values).
 */
package shopserver;

import java.nio.file.Files;
import java.nio.file.Path;

final class PictureArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/img/", PictureArea::picture);
    }

    private static Object picture(ShopRequest r) throws java.io.IOException {
        String name = r.path().substring("/img/".length());
        Path file = ShopState.seedPath().toAbsolutePath().getParent().resolve("img").resolve(name).normalize();
        if (name.contains("/") || !Files.isRegularFile(file)) {
            return new ShopServer.Reply(404, "text/plain", ("no picture " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new ShopServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
    }
}
