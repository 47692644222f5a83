// Server stand-in (no part of the app): the endpoints of the Mine tab tiles (vigour, medals, sports data, wallet, gold, devices, settings).
package server;

final class MineMore {
    private MineMore() { }

    static void register(StubServer s) {
    }
}
