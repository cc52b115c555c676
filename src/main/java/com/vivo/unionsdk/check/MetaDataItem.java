package com.vivo.unionsdk.check;

/** A meta-data entry that the SDK needs in the app's manifest. */
public class MetaDataItem extends ComponentInfo {
    private final String value;

    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
