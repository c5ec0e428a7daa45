/*
 * Stand-in backend: the score mall's entry (part of the stub server, see StubServer). Data:
 * mall.json, the mall's address and title.
 */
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
