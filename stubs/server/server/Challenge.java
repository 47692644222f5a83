// Server stand-in (no part of the app): the endpoints of the challenges (quizzes, lotteries, red packets, charity runs, team boosts).
package server;

final class Challenge {
    private Challenge() { }

    static void register(StubServer s) {
    }
}
