package app.payload;

/** A paid order waiting for delivery: the product (action) and the order number (extra). */
public class Target {
    private final String action;
    private final String extra;

    Target(String action, String extra) {
        this.action = action;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }
}
