package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory of pictures for the picture picker: its name and path, the path of its first
 * picture (the cover), how many pictures it holds and the pictures themselves.
 */
public class ImageFolder {

    private String name;
    private String path;
    private String firstImagePath;
    private int imageNum;
    private List<ImageItem2> images = new ArrayList<ImageItem2>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<ImageItem2> getImages() {
        return images;
    }

    public void setImages(List<ImageItem2> images) {
        this.images = images;
    }
}
