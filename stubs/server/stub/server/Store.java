// Part of the stand-in server (see AppServer): the app's data (settings the server gives, uploaded files), in memory.
package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** The version the server offers; a value above the app's own makes the app show its update dialog. */
    public volatile String latestVersion = "0";
    /** The start-page ad: its image path on this server (empty for none) and the action it opens. */
    public volatile String startPageImage = "/res/ad/start.png";
    public volatile String startPageAction = "";
    /** Files put through the upload path, served back by their path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> fileTypes = new ConcurrentHashMap<>();

    /** A product category of the catalogue. */
    public static final class Product {
        public final int id;
        public final String name;
        public final String price;
        public final String intro;
        public final String image;

        Product(int id, String name, String price, String intro, String image) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.intro = intro;
            this.image = image;
        }
    }

    public final java.util.List<Product> products = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new Product(1, "纪念册", "39.00", "文章排版成书", "/res/category/1.png"),
            new Product(2, "照片书", "49.00", "照片排版成书", "/res/category/2.png"),
            new Product(3, "日记本", "29.00", "按日期成书", "/res/category/3.png"),
            new Product(4, "台历", "59.00", "十二个月的台历", "/res/category/4.png")));

    private final AppServer server;

    Store(AppServer server) {
        this.server = server;
    }

    public String url(String path) {
        return server.baseUrl() + path;
    }
}
