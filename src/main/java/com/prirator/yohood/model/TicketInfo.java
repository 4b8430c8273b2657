package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Envelope for the ticket list response (Yohood.Ticket.ticketList). Callers only look at the
 * RrtMsg result itself.
 */
public class TicketInfo extends RrtMsg {
    private static final long serialVersionUID =1L;
}
