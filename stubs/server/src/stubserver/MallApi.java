// Stand-in backend (see StubServer): the score mall's address and title, from mall.json.
package stubserver;

class MallApi {

    private final StubServer server;

    MallApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/getMallUrlInfo", params -> server.data("mall.json").toString());
    }
}
