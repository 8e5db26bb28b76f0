package odex.co.odex.model;

/**
 * One banner: the local path of its image, and for the header and full banners a title and a
 * short description. The one-argument form leaves title and shortDesc null.
 */
public class Item {

    String url;
    String title;
    String shortDesc;

    public Item(String url) {
        this.url = url;
    }

    public Item(String url, String title, String shortDesc) {
        this.url = url;
        this.title = title;
        this.shortDesc = shortDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
