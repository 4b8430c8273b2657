/*
 * Sends account login, registration, third-party login, Alipay login and phone-code requests
 * through one shared client. The class is a lazy singleton with a private constructor, reached
 * through getInstance, which Manager.get also uses, so both paths give the same object. Each login
 * or register method posts its request and returns the request object itself, leaving the caller
 * to check success and read the data; authPhoneCode instead returns the request's ResultInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.publicmodel.ResultInfo;

import java.util.Map;

public class LoginAndRegisterManager extends Manager
{
    private static LoginAndRegisterManager loginManager;

    /**
     * synchronized so that two threads calling this at the same time cannot build two instances.
     */
    public static synchronized LoginAndRegisterManager getInstance()
    {
        if (loginManager == null)
        {
            loginManager = new LoginAndRegisterManager();
        }
        return loginManager;
    }

    private LoginAndRegisterManager()
    {

    }

    /**
     * shopping_key may be null or empty; LoginRequest then leaves it out of the parameters.
     */
    public LoginRequest login(String email, String password,String shopping_key)
    {

        LoginRequest loginRequest = new LoginRequest(email, password,shopping_key);
        mClient.post("http://api.store.example/", loginRequest);

        return loginRequest;
    }

    public RegisterRequest register(String account, String password,String shopping_key,String validateCode)
    {
        RegisterRequest registeRequest = new RegisterRequest(account, password,shopping_key,validateCode);

        mClient.post("http://api.store.example/", registeRequest);
        return registeRequest;
    }
    
    /*
     *  三方登录接口
     */
    public JointLoginRequest YohoLogin(String uid, String nickName, String sourceType, String shopping_key)
    {
        // This overload uses JointLoginRequest's field-based path; the map overload below sends
        // the caller's map unchanged.
        JointLoginRequest loginRequest = new JointLoginRequest(uid, nickName, sourceType, shopping_key);
        mClient.post("http://api.store.example/", loginRequest);

        return loginRequest;
    }
    
    public JointLoginRequest YohoLogin(Map<String,String> map){
    	JointLoginRequest loginRequest = new JointLoginRequest(map);
    	mClient.post("http://api.store.example/", loginRequest);
    	return loginRequest;
    }
    
    public ResultInfo<String> authPhoneCode(String moblie)
    {
    	AuthRequest authRequest = new AuthRequest(moblie);
    	mClient.post("http://api.store.example/", authRequest);
    	ResultInfo<String> result = authRequest.getInfo();
    	return result;
    }

    
    
    /*
     * 支付宝登录接口
     */
    public AlipayLoginRequest AlipayLogin(String shopping_key)
    {
        AlipayLoginRequest loginRequest = new AlipayLoginRequest(shopping_key);
        mClient.post("http://api.store.example/", loginRequest);

        return loginRequest;
    }
    
    /*
     * 支付宝登录接口
     */
    public AlipayLoginRequest AlipayLogin(String appUserID, String token, String shopping_key)
    {
        AlipayLoginRequest loginRequest = new AlipayLoginRequest(appUserID, token, shopping_key);
        mClient.post("http://api.store.example/", loginRequest);

        return loginRequest;
    }

    

   
}
