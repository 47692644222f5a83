// Server stand-in (no part of the app): the endpoints of the Mine tab: profile, weight and the tiles it opens.
package server;

final class Mine {
    private Mine() { }

    static void register(StubServer s) {
    }
}
