/*
 * Holds two boolean flags; the no-argument constructor leaves both false.
 */
package unnamed;

public class ForbiddenStatus {

	private boolean forbiddenSpeaking;
	private boolean forbiddenNickName;

	public ForbiddenStatus() {
		super();
		
	}
	
	
	
	/**
	 * Both parameters are booleans, speaking then nickname, so swapped arguments still compile and
	 * set the wrong flag.
	 */
	public ForbiddenStatus(boolean forbiddenSpeaking, boolean forbiddenNickName) {
		super();
		this.forbiddenSpeaking = forbiddenSpeaking;
		this.forbiddenNickName = forbiddenNickName;
	}



	public boolean isForbiddenSpeaking() {
		return forbiddenSpeaking;
	}

	public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
		this.forbiddenSpeaking = forbiddenSpeaking;
	}

	public boolean isForbiddenNickName() {
		return forbiddenNickName;
	}

	public void setForbiddenNickName(boolean forbiddenNickName) {
		this.forbiddenNickName = forbiddenNickName;
	}

}
