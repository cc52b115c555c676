package oooOOo0.o0oO0OO.o0oO0OO.OOOoooo.OOOoooo;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class o0oO0OO_2 {
    public static String OOOoooo(byte[] data, int key) {
        return "";
    }
}
