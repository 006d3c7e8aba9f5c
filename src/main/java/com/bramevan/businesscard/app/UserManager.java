/*
 * Keeps the signed-in session and the current user's profile for the app, shared through one
 * instance from getInstance. Login info lives in a memory field and is also stored as Gson JSON
 * under the SPHelp key "SPUser". getLoginInfo restores it on demand, login fills both copies, and
 * logout clears both. Network calls go through the injected apiService and return Observables
 * whose side effects run for each emitted item. The profile cache is written only by fetchUserInfo
 * and read by getCachedUserInfo.
 */
package com.bramevan.businesscard.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.LoginInfo;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.SPHelp;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserManager{

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the shared
     * instance once and class initialisation makes that thread-safe.
     */
    private static class UserManagerHolder {
        private static final UserManager instance = new UserManager();
    }

    public static final UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    /**
     * The network methods below dereference apiService, so they rely on this injection call having
     * filled it.
     */
    public UserManager() {
        AppManager.getInstance().inject(this);
    }

    public ApiService apiService;

    private LoginInfo loginInfo;
    private UserInfo userInfo;

    /**
     * 当前用户是否已登录
     * @return true exit login info; false the login info not exit
     */
    public boolean isLoggedIn() {
        return getLoginInfo() != null;
    }

    /**
     * 获取当前用户的token
     */
    public String getToken() {
        // Returns an empty string both when no session exists and when the stored token is null or
        // empty, so callers never get null.
        return getLoginInfo() == null ? "" : TextUtils.isEmpty(getLoginInfo().mToken) ? "" : getLoginInfo().mToken;
    }

    public LoginInfo getLoginInfo() {
        // Storage is read only while the field is null; after a successful load or setLoginInfo,
        // the field is returned directly until logout clears it.
        if (loginInfo == null) {
            String json = (String) SPHelp.get("SPUser", "");
            // An empty string is both the default and what logout writes, so it means no session
            // and the method returns null.
            if (!TextUtils.isEmpty(json)) {
                loginInfo = new Gson().fromJson(json, LoginInfo.class);
            }
        }

        return loginInfo;
    }

    /**
     * 登录
     *
     * @param phone 手机号码或者用户名
     * @param password 密码
     */
    public Observable<LoginInfo> login(final String phone, String password) {
        // The three doOnNext steps run in order for each emitted LoginInfo before subscribers see
        // it: memory first, then the account name, then the persisted JSON. If the call errors,
        // none of them run and the previous session is left untouched.
        return apiService.login(phone, password, AppContext.appId)
                .compose(new ComposeData<LoginInfo>())
                .doOnNext(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo loginInfo) {
                        setLoginInfo(loginInfo);
                    }
                })
                .doOnNext(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo loginInfo) {
                        saveAccount(phone, loginInfo);
                    }
                })
                .doOnNext(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo loginInfo) {
                        saveLoginInfo(loginInfo);
                    }
                });
    }

    final void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    static void saveAccount(String phone, LoginInfo loginInfo) {
        // getAccount reads this key back, and logout does not clear it.
        SPHelp.put("SPAccount", phone);
    }

    private static void saveLoginInfo(LoginInfo loginInfo) {
        SPHelp.put("SPUser", new Gson().toJson(loginInfo));
    }

    public void logout() {
        // Both steps are needed: clearing only the field would let the next getLoginInfo reload
        // the old JSON from storage.
        loginInfo = null;
        SPHelp.put("SPUser", "");
    }

    public String getAccount() {
        return SPHelp.get("SPAccount", "").toString();
    }

    public Observable<Response> updateUserInfo(UserInfo user) {
        return apiService.updateUser(user.mName, user.mCompanyName, user.mDepartment,
                user.mJob, user.mIndustryName, user.mCityName, user.mCompanyProfile,
                user.mLink, user.mLogo, user.mProfileImg, user.mHeadImg, user.mDetail,
                user.mCompanyTel)
                .compose(new ComposeResponseData<Response>());
    }

    public Observable<UserInfo> fetchUserInfo(final int userId) {
        return apiService.getUser(userId)
                .compose(new ComposeData<ListData<UserInfo>>())
                .map(new Func1<ListData<UserInfo>, UserInfo>() {
                    @Override
                    public UserInfo call(ListData<UserInfo> data) {
                        return extractUserInfo(data);
                    }
                })
                .doOnNext(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo info) {
                        cacheUserInfo(userId, info);
                    }
                });
    }

    /**
     * An empty list makes get(0) throw, and map delivers that exception to the subscriber as an
     * error.
     */
    private static UserInfo extractUserInfo(ListData<UserInfo> data) {
        return data.mList.get(0);
    }

    private void cacheUserInfo(int userId, UserInfo info) {
        // Only a fetch with userId 0 replaces the cache; fetches for other ids pass the user on
        // without storing it.
        if (userId == 0) {
            userInfo = info;
        }
    }

    /**
     * 仅返回有效数据，调用前需要自己fetchUserInfo()
     * @return null没有缓存
     */
    public UserInfo getCachedUserInfo() {
        return userInfo;
    }

    public String getConfig(String key) {
        String json = (String) SPHelp.get("spConfig", "");
        if (TextUtils.isEmpty(json)) {
            return "";
        } else {
            try {
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                HashMap<String, String> map = new Gson().fromJson(json, type);
                // A missing key yields null, not "". With {"a":"b"} stored, getConfig("a") returns
                // "b" and getConfig("c") returns null.
                return map.get(key);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
