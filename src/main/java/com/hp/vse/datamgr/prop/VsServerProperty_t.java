package com.hp.vse.datamgr.prop;

/**
 * Data manager properties: a value is the system property of the constant's name, else its default.
 */
public enum VsServerProperty_t {

    VSESESSION_TIMEOUT_SECONDS("1800"),
    /** The id of the collection of all VSE resources. */
    MYVSE("MyVSE"),
    SIMULATE_CONTAINER_MANAGER("false");

    private final String defaultValue;

    VsServerProperty_t(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return System.getProperty(name(), defaultValue);
    }

    public int getIntValue() {
        return Integer.parseInt(getValue());
    }

    public boolean getBoolValue() {
        return Boolean.parseBoolean(getValue());
    }
}
