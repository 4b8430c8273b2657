/*
 * Two HTTP context constants, API and DOWNLOAD, with no fields or behaviour.
 */
package com.prirator.yoholib.http;

public enum HttpContext {
    API,
    DOWNLOAD
    ;
}
