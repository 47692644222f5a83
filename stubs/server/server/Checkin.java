// Server stand-in (no part of the app): the endpoints of sport and photo check-ins.
package server;

final class Checkin {
    private Checkin() { }

    static void register(StubServer s) {
    }
}
