package unnamed;

/**
 * One picture of a brand banner (image, link, title), as BannerData.BannerItem reads it.
 */
public class BannerItem extends BannerData.BannerItem {
}
