package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus event of the image picker: either the paths of the images checked in the picker, or (remove
 * event) the indexes of shown thumbnails to take away.
 */
public class ImgSelectEvent {

    private boolean remove;

    private List<Integer> removeIndexes = new ArrayList<Integer>();

    private List<String> checkedImgPaths = new ArrayList<String>();

    public ImgSelectEvent(List<String> checkedImgPaths) {
        if (checkedImgPaths != null) {
            this.checkedImgPaths = checkedImgPaths;
        }
    }

    public ImgSelectEvent(boolean remove, List<Integer> removeIndexes) {
        this.remove = remove;
        if (removeIndexes != null) {
            this.removeIndexes = removeIndexes;
        }
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public List<Integer> getRemoveIndexes() {
        return removeIndexes;
    }

    public void setRemoveIndexes(List<Integer> removeIndexes) {
        this.removeIndexes = removeIndexes;
    }

    public List<String> getCheckedImgPaths() {
        return checkedImgPaths;
    }

    public void setCheckedImgPaths(List<String> checkedImgPaths) {
        this.checkedImgPaths = checkedImgPaths;
    }
}
