// Server stand-in (no part of the app): the endpoints of sign-up, password reset, first-login profile and joining a company.
package server;

final class Account {
    private Account() { }

    static void register(StubServer s) {
    }
}
