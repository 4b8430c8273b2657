/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.prirator;

class YohoBuyReactInstanceManager$1 {
}
