package app.payload;

/** A named event of the pay agent with its result. */
public class TaggedValue {
    public final String tag;
    public final int value;

    public TaggedValue(String tag, int value) {
        this.tag = tag;
        this.value = value;
    }
}
