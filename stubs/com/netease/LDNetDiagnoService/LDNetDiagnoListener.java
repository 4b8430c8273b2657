// Stand-in for NetEase's network diagnosis listener com.netease.LDNetDiagnoService.LDNetDiagnoListener
// (OnNetDiagnoFinished(log) = the diagnosis finished, OnNetDiagnoUpdated(log) = more of the log).
// Not served by any registry.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
