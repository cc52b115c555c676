package app.payload;

/** Whether a delivery went through. */
public class StatusInfo {
    private final boolean enabled;

    public StatusInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
