/*
 * Contract for the five requests YohoodServiceImpl sends; each returns the parsed reply typed only
 * as RrtMsg, so reaching the data needs a cast to the concrete class.
 */
package com.prirator.yohood.serverApi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IYohoodService {
    RrtMsg GetIsBinding(String uid);
    RrtMsg GetQuickMar(String order_code,String fromPage);
    RrtMsg GetTicketCard(String uid);
    RrtMsg GetTicketInfoRequest();
    RrtMsg GetYohoodModuleStatus();
}
