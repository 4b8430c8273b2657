/*
 * Keeps the current user in UserSession and fills in more of it after login. setSession stores the
 * user, resolves its ssoid from preferences or the server, starts a fetch of speaking and nickname
 * restrictions, and then posts a community_set_user event. Both server calls run in the
 * background, so that event can arrive before either result. Restrictions are written onto the
 * session and broadcast as a ForbiddenStatus event, and requireLogin only posts a
 * community_need_login event.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.util.PrefsHelper;
import com.prirator.app.community.util.UserSession;

public class SessionManagerImpl implements SessionManager {

    @Override
    public void setSession(UserProfile session) {
        UserSession.setCurrentUser(session);
        resolveSsoid();
        refreshForbiddenStatus();
        EventBus.getDefault().post("community_set_user");
    }

    @Override
    public UserProfile getSession() {
        return UserSession.getCurrentUser();
    }

    /**
     * Returns the cached ssoid for a logged-in user, or null when logged out or nothing is cached
     * yet; in that last case a server fetch fills the cache later.
     */
    public String resolveSsoid() {
        String ssoid = null;
        if (UserSession.isLoggedIn()) {
            String userSsoid = UserSession.getSsoid();
            // The key joins a fixed prefix, AppConfig's flag value and the session's ssoid, giving
            // each user and flag value its own entry.
            String prefKey = "com.app.yoho.community.pref.ssoid." + AppConfig.FlagConfig.flagValue + "." + userSsoid;
            String cachedSsoid = PrefsHelper.getDefault().getString(prefKey, "");
            // An empty stored string counts as missing, the same as no entry.
            if (TextUtils.isEmpty(cachedSsoid)) {
                fetchSsoUid(prefKey);
            } else {
                // Stores the cached value on the session and under the key.
                saveSsoid(prefKey, cachedSsoid);
                ssoid = cachedSsoid;
            }
        }
        return ssoid;
    }

    /**
     * Does nothing when logged out; otherwise the result is handled in the task's callback.
     */
    public void refreshForbiddenStatus() {
        if (UserSession.isLoggedIn()) {
            new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
                @Override
                public ApiResult onInBackground(Object... params) {
                    return ApiProvider.getUserAccountApi().getUserRestrictions();
                }

                @Override
                public void onResultSuccess(ApiResult result) {
                    try {
                        // Any exception here, such as a result of another type failing the cast,
                        // is swallowed.
                        if (result != null) {
                            ForbidResponse data = (ForbidResponse) result;
                            if (data != null) {
                                ForbidResponse.ForbidData forbiddenData = data.getData();
                                if (forbiddenData != null) {
                                    ForbiddenStatus status = new ForbiddenStatus();
                                    // Only "Y" sets a restriction; any other value, null included,
                                    // clears it on both the session and the event.
                                    if (TextUtils.equals(forbiddenData.getForbidSpeaking(), "Y")) {
                                        getSession().setForbiddenSpeaking(true);
                                        status.setForbiddenSpeaking(true);
                                    } else {
                                        getSession().setForbiddenSpeaking(false);
                                        status.setForbiddenSpeaking(false);
                                    }
                                    if (TextUtils.equals(forbiddenData.getForbidNickname(), "Y")) {
                                        getSession().setForbiddenNickName(true);
                                        status.setForbiddenNickName(true);
                                    } else {
                                        getSession().setForbiddenNickName(false);
                                        status.setForbiddenNickName(false);
                                    }
                                    // Posted after the session is updated, so handlers reading the
                                    // session see the same values.
                                    EventBus.getDefault().post(status);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onResultFail(ApiResult result) {
                }
            }).build().executeOnPool();
        }
    }

    private void fetchSsoUid(final String key) {
        new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getUserAccountApi().synCommunityUser();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                try {
                    SsoResponse data = (SsoResponse) result;
                    // A null response stores an empty string, which resolveSsoid treats as
                    // missing, so its next call fetches again.
                    String ssoid = data != null ? data.getData().getSsoUid() : "";
                    saveSsoid(key, ssoid);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
            }
        }).build().executeOnPool();
    }

    /**
     * The session is written first; with no current user the exception is swallowed and nothing is
     * stored in preferences.
     */
    private void saveSsoid(String prefKey, String ssoid) {
        try {
            UserSession.getCurrentUser().setSsoid(ssoid);
            PrefsHelper.getDefault().putString(prefKey, ssoid);
        } catch (Throwable e) {
        }
    }

    @Override
    public void requireLogin(FragmentActivity... activities) {
        try {
            EventBus.getDefault().post("community_need_login");
        } catch (Throwable e) {
        }
    }
}
