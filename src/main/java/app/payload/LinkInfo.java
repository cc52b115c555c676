package app.payload;

/** The order that a delivery is for, by name. */
public class LinkInfo {
    private final String name;

    public LinkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
