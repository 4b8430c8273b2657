/*
 * Plain data holder for a user's profile: uid, ssoid, current nickname and signature, avatar URL,
 * and two boolean flags, isForbiddenNickName and isForbiddenSpeaking. The accessors only read and
 * write fields, without any checks or conversion.
 */
package unnamed;

/**
 * 用户资料
 */
public class UserProfile  {

    private String uid;
    private String currentNickName;
    private String currentSignature;
    private String ssoid;
    private String headUrl;
    /**
     * Both flags are false, and every string field is null, until the matching setter is called.
     */
    private boolean isForbiddenNickName;
    private boolean isForbiddenSpeaking;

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

    public boolean isForbiddenNickName() {
        return isForbiddenNickName;
    }

    public void setForbiddenNickName(boolean forbiddenNickName) {
        isForbiddenNickName = forbiddenNickName;
    }

    public boolean isForbiddenSpeaking() {
        return isForbiddenSpeaking;
    }

    public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
        isForbiddenSpeaking = forbiddenSpeaking;
    }

    public String getCurrentNickName() {
        return currentNickName;
    }

    public void setCurrentNickName(String currentNickName) {
        this.currentNickName = currentNickName;
    }

}
