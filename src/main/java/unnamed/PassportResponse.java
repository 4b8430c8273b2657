/*
 * Holds the parsed pass-card reply. Gson fills data with a UserData whose fields carry the
 * server's key names, and screens read the user's ids, names, head picture and pass card through
 * its getters.
 */
package unnamed;

import java.io.Serializable;

/**
 * Reply of Yohood.passport.pass (parsed by Gson): the user's yohood pass card and the name and
 * head picture shown with it.
 */
public class PassportResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    /**
     * Gson leaves this null when the reply has no "data" object.
     */
    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    /**
     * Field names such as head_ico and pass_card must stay equal to the JSON keys, because Gson
     * matches by name; renaming one leaves it null.
     */
    public static class UserData implements Serializable {
        private String uid;
        private String username;
        private String nickname;
        private String head_ico;
        private String pass_card;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public String getPass_card() {
            return pass_card;
        }

        public void setPass_card(String pass_card) {
            this.pass_card = pass_card;
        }
    }
}
