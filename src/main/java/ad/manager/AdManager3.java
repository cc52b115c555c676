package ad.manager;

/** The ad layer's watch over the game's activity and the time it spends in the background. */
public class AdManager3 {
    private static final AdManager3 manager = new AdManager3();

    public static AdManager3 getManager() {
        return manager;
    }

    public void checkBackgroundTimeout() {
    }
}
