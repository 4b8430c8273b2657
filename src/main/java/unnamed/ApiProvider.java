/*
 * Hands out one shared client for each of the nine service interfaces, creating it on first use.
 * Each getter checks its static field, builds the matching Impl class only when the field is still
 * null, and returns that same instance on every later call. Callers get service objects only
 * through these getters, so each interface has at most one live implementation per class loader,
 * unless two threads race on the first call.
 */
package unnamed;

public final class ApiProvider {
    /**
     * The first call creates the object and stores it, and later calls return the stored one; the
     * other eight getters follow the same pattern.
     */
    public static AuthApi getAuthApi(){
        if (authApi == null){
            authApi = new AuthApiImpl();
        }
        return authApi;
    }
    public static ProfileApi getProfileApi() {
        if (profileApi == null) {
            profileApi = new ProfileApiImpl();
        }
        return profileApi;
    }

    public static HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = new HomeApiImpl();
        }
        return homeApi;
    }

    public static UserAccountApi getUserAccountApi() {
        if (userAccountApi == null) {
            userAccountApi = new UserAccountApiImpl();
        }
        return userAccountApi;
    }

    public static ForumApi getForumApi() {
        if (forumApi == null) {
            forumApi = new ForumApiImpl();
        }
        return forumApi;
    }

    public static MessageApi getMessageApi() {
        if (messageApi == null) {
            messageApi = new MessageApiImpl();
        }
        return messageApi;
    }

    public static UserPostApi getUserPostApi() {
        if (userPostApi == null) {
            userPostApi = new UserPostApiImpl();
        }
        return userPostApi;
    }

    public static PostApi getPostApi() {
        if (postApi == null) {
            postApi = new PostApiImpl();
        }
        return postApi;
    }

    public static PraiseListApi getPraiseListApi() {
        if (praiseListApi == null) {
            praiseListApi = new PraiseListApiImpl();
        }
        return praiseListApi;
    }

    /**
     * Static cache fields read and written only by the getters above; they stay null until the
     * matching getter is first called.
     */
    private static AuthApi authApi;
    private static ProfileApi profileApi;
    private static HomeApi homeApi;
    private static UserAccountApi userAccountApi;
    private static ForumApi forumApi;
    private static MessageApi messageApi;
    private static UserPostApi userPostApi;
    private static PostApi postApi;
    private static PraiseListApi praiseListApi;
}
