package ad.manager;

/** One ad position of the game, as the ad config describes it. */
public class AdInfo {
    public static final int PRIMARY_PLATFORM = 1;
}
