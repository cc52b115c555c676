package ad.manager;

/** How a native ad was opened, as its load and result listeners get it. */
public class AdOpenOption {
}
