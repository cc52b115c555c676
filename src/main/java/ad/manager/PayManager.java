package ad.manager;

/** An event or error of a wrapped ad, as an AdWrapper's listener gets it. */
public class PayManager {
}
