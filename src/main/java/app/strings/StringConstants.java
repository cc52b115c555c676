package app.strings;

/** The app's hidden text constants; like every hidden string they stay empty here. */
public class StringConstants {
    public static final String decodedValue = "";
}
