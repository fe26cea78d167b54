// Part of the stand-in server (see AppServer): shares, short links, messages, feedback, show-off community, uploads.
package stub.server;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(AppServer s) {
    }
}
