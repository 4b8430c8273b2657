/*
 * Plain holder for the current user's profile: device id, nickname, signature, avatar URL, account
 * ids, student and VIP markers, and two restriction flags. It has only getters and setters, with
 * no checks or conversion, and nothing ties the fields to each other.
 */
package unnamed;

public class UserProfile2 {

    private String deviceId;
	private String currentNickName;// 当前用户昵称
	private String currentSignature;// 当前用户个签
	private String headUrl;// 用户头像URL
	/**
	 * Both restriction flags default to false, so a profile that was never filled permits renaming
	 * and speaking.
	 */
	private boolean isForbiddenNickName;// 是否被禁止改昵称
	private boolean isForbiddenSpeaking;// 是否处于发言禁止状态
	private String uid;
	private String ssoid;
	/**
	 * isStudent and vipLevel are strings, so callers compare the text rather than reading a
	 * boolean or number.
	 */
	private String isStudent;
	private String vipLevel;


	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getIsStudent() {
		return isStudent;
	}

	public void setIsStudent(String isStudent) {
		this.isStudent = isStudent;
	}

	public String getCurrentSignature() {
		return currentSignature;
	}

	public void setCurrentSignature(String currentSignature) {
		this.currentSignature = currentSignature;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSsoid() {
		return ssoid;
	}

	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	/**
	 * The getter takes its is prefix from the field name, while the setters drop it, as in
	 * setForbiddenNickName.
	 */
	public boolean isForbiddenNickName() {
		return isForbiddenNickName;
	}

	public void setForbiddenNickName(boolean isForbiddenNickName) {
		this.isForbiddenNickName = isForbiddenNickName;
	}

	public boolean isForbiddenSpeaking() {
		return isForbiddenSpeaking;
	}

	public void setForbiddenSpeaking(boolean isForbiddenSpeaking) {
		this.isForbiddenSpeaking = isForbiddenSpeaking;
	}

	public String getCurrentNickName() {
		return currentNickName;
	}

	public void setCurrentNickName(String currentNickName) {
		this.currentNickName = currentNickName;
	}

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
