/*
 * Empty public class with no fields or methods.
 */
package com.prirator.app.community.widget.pullrefresh;

public class RefreshAgent {
}
