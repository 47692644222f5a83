// Server stand-in (no part of the app): the endpoints of the Home tab screens (daily card, diet, desk workout, quick fitness, 7-minute course, articles, messages).
package server;

final class Home {
    private Home() { }

    static void register(StubServer s) {
    }
}
