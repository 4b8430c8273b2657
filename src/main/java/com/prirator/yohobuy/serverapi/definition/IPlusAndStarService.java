package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IPlusAndStarService {

    // get PlusBrands By Cat
    RrtMsg getTideBrand(String url, String cat);
}
