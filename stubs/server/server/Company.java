// Server stand-in (no part of the app): the endpoints of the Company tab (company, notices, staff, rankings, activities, teams, gym, clubs).
package server;

final class Company {
    private Company() { }

    static void register(StubServer s) {
    }
}
