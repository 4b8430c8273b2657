/*
 * Plain bean for one module entry: an id, a name, a status, two image resource ids, a URL, a
 * target class and a head image.
 */
package unnamed;

public class ModuleItem {

	private String id;
	private String moduleName;
	private int status;
	private int imageResIDNormal;
	private int imageResIDDisable;
	private String url;
	/**
	 * Holds a Class object, not an instance, with no bound on its type.
	 */
	private Class<?> classIntent;

	private String headCover;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The property is exposed as name, but it reads and writes the moduleName field.
	 */
	public String getName() {
		return moduleName;
	}

	public void setName(String name) {
		this.moduleName = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getImageResIDNormal() {
		return imageResIDNormal;
	}

	public void setImageResIDNormal(int imageResIDNormal) {
		this.imageResIDNormal = imageResIDNormal;
	}

	public int getImageResIDDisable() {
		return imageResIDDisable;
	}

	public void setImageResIDDisable(int imageResIDDisable) {
		this.imageResIDDisable = imageResIDDisable;
	}

	public Class<?> getClassIntent() {
		return classIntent;
	}

	public void setClassIntent(Class<?> classIntent) {
		this.classIntent = classIntent;
	}

	/**
	 * Reads and writes headCover, although the accessor name differs from the field name.
	 */
	public String getHeadImageUrl() {
		return this.headCover;
	}

	public void setHeadImageUrl(String headCover) {
		this.headCover = headCover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
