// Stand-in for NetEase's network diagnosis listener under the obfuscated name the app implements
// (com.netease.LDNetDiagnoService.b: a(log) = the diagnosis finished, b(log) = more of the log).
// Not served by any registry.
package com.netease.LDNetDiagnoService;

public interface b {
    void a(String log);

    void b(String log);
}
