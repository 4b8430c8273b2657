/*
 * Serializable holder of version and update fields; SystemUtil.getAppVersion fills only mVerName
 * and mVerCode, leaving the other defaults untouched.
 */
package unnamed;

import java.io.Serializable;

/**
 * 版本升级信息实体类
 *
 */
public class UpdateInfo implements Serializable {
	
	private static final long serialVersionUID = -1839083167978710802L;

	public boolean hasNewVersion;
	
	public int mStatus = -1;
	
	public String mFailInfo = "";

	public String mVerName = "";
	
	public int mVerCode = -1;
	
	public String mAddTime = "";
	
	public String mUrl = "";
	
	public String mUpdateContent = "";
}
