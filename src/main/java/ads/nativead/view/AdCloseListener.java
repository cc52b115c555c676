package ads.nativead.view;

/** Told when a native ad view is closed. */
public interface AdCloseListener {
    void onClose();
}
