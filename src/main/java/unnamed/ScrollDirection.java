/*
 * Three scroll states: stopped, moving up, moving down.
 */
package unnamed;

public enum ScrollDirection {
    STOP, UP, DOWN;
}
