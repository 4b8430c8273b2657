// Stand-in for Crosswalk's org.xwalk.core.XWalkJavascriptResult (the Crosswalk web runtime is not
// served by any registry): the answer to a page's JavaScript dialog.
package org.xwalk.core;

public interface XWalkJavascriptResult {
    void confirm();

    void confirmWithResult(String result);

    void cancel();
}
