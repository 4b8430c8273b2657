/*
 * Holds a list of album items by reference and returns that same list.
 */
package unnamed;

import com.prirator.im.ui.adapter.album.AlbumItem;

import java.util.List;

public class AlbumItemList {
  private List<AlbumItem> items;

  public AlbumItemList(List<AlbumItem> items) {
    this.items = items;
  }

  public List<AlbumItem> getItems() {
    return items;
  }
}
