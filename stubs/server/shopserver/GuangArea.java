/*
 * Part of the shop servers' stand-in (see ShopServer): the guang (stroll) channel: articles with
 * their comments, praise and collect.
 */
package shopserver;

final class GuangArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
    }
}
