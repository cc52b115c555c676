/*
 * Gathers a Target's product and order number through setters, then builds the Target from them.
 */
package app.payload;

/** Builds a {@link Target}. */
public class TargetBuilder {
    private String action;
    private String extra;

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Each call makes a new Target, and any field left unset reaches it as null.
     */
    public Target build() {
        return new Target(action, extra);
    }
}
