/*
 * Holds three fixed integer resource identifiers as named compile-time constants.
 */
package app.res;

/**
 * Идентификаторы ресурсов.
 */
public final class ResourceIds {

    public static final int resourceIdOne = 2130903103;
    public static final int resourceIdTwo = 2130903513;
    public static final int resourceIdThree = 2130903696;
}
