package com.hp.vse.util.prop;

/**
 * Server properties: a value is the system property of the constant's name, else its default.
 */
public enum VsServerProperty_t {

    /** The program that hosts this one: HPSIM, or Cleansweep for SMH. */
    MANAGEMENT_APPLICATION("HPSIM");

    private final String defaultValue;

    VsServerProperty_t(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return System.getProperty(name(), defaultValue);
    }
}
