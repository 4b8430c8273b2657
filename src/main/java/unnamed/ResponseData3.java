package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * One group of yohood tickets: the group title and its tickets.
 */
public class ResponseData3 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<TicketInfo> ticks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TicketInfo> getTicks() {
        return ticks;
    }

    public void setTicks(List<TicketInfo> ticks) {
        this.ticks = ticks;
    }
}
