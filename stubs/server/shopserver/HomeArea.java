/* Part of the shop servers' stand-in (see ShopServer): the home feed's channel, floors and goods. */
package shopserver;

final class HomeArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
    }
}
