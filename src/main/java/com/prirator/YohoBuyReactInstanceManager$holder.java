/*
 * Holds the one shared YohoBuyReactInstanceManager, created when this class first initializes.
 */
package com.prirator;

class YohoBuyReactInstanceManager$holder {
    static YohoBuyReactInstanceManager mYohoBuyReactInstanceManager = new YohoBuyReactInstanceManager();

    private YohoBuyReactInstanceManager$holder() {
    }
}
