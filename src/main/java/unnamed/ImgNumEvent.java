package unnamed;

/**
 * Bus event of the full-screen image preview: how many images are checked after a change.
 */
public class ImgNumEvent {

    private final int checkedCount;

    public ImgNumEvent(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public int getCheckedCount() {
        return checkedCount;
    }
}
