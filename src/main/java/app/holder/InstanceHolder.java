/*
 * Declares one public static InstanceHolder slot that nothing here assigns.
 */
package app.holder;

public class InstanceHolder {
    public static InstanceHolder instance;
}
