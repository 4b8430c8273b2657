package unnamed;

/**
 * One step of a return's progress: act is "Y" once the step is reached, "N" before; name is the
 * step's display name.
 */
public class RefundStatus {

    private String act;
    private String name;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
