package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus event with which the image preview answers the picker: whether the user goes back to the
 * picker (with the images still checked in the preview) or is done picking.
 */
public class PreviewResultEvent {

    private boolean returnToPicker;

    private List<String> checkedImgUrls = new ArrayList<String>();

    public PreviewResultEvent(boolean returnToPicker, List<String> checkedImgUrls) {
        this.returnToPicker = returnToPicker;
        if (checkedImgUrls != null) {
            this.checkedImgUrls = checkedImgUrls;
        }
    }

    public boolean isReturnToPicker() {
        return returnToPicker;
    }

    public List<String> getCheckedImgUrls() {
        return checkedImgUrls;
    }
}
