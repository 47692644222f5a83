// Server stand-in (no part of the app): the endpoints of training plans, courses and body tests.
package server;

final class Training {
    private Training() { }

    static void register(StubServer s) {
    }
}
