/*
 * Runs account requests: token login, login, phone and mail registration, verification codes and
 * re-activation. Public methods check input and network on the calling thread and then start an
 * AsyncTask. The task's doInBackground calls the AccountEntry from HttpHelper. Its onPostExecute,
 * back on the main thread, maps the ApiResult to onActionSuccess with a TYPE code or to onError
 * with an ERROR code, by matching errorMessage against localized strings. Static helpers read and
 * clear the logged-in state kept in SettingManager.
 */
package com.lansavik.shua.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansavik.shua.R;
import com.lansavik.shua.controller.st.StController;
import com.lansavik.shua.net.http.ApiResult;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.util.SettingManager;
import com.lansavik.shua.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理帐号相关:注册/登陆
 */
public abstract class AccountHelper {
    /**
     * Codes for onError and TYPE values for onActionStart/onActionSuccess.
     */
    public static final int ERROR_BLANK_INFO = 0;
    /**
     * TYPE and ERROR values overlap (TYPE_LOGIN and ERROR_BLANK_INFO are both 0), so a code means
     * only what the callback carrying it says.
     */
    public static final int ERROR_CODE_COUNT = 8;
    public static final int ERROR_CODE_ERROR = 6;
    public static final int ERROR_CODE_INTERVAL = 7;
    /**
     * Also reported for a phone number that fails isMobileNumber.
     */
    public static final int ERROR_NOT_EMAIL = 1;
    public static final int ERROR_PASSWORD_NOT_ACTIVATED = 5;
    public static final int ERROR_PHONE_USERED = 9;
    public static final int ERROR_SERVER_ERROR = 4;
    public static final int ERROR_UNKOWN = 10;
    public static final int ERROR_USER_EXIST = 3;
    public static final int ERROR_WRONG_EMAIL_OR_PASS = 2;
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_SEND_CODE = 3;
    public static final int TYPE_TOKEN = 11;
    public static String regx = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
    private Activity mActivity;
    private AccountEntry mHttp;
    /**
     * Set by the login and register tasks whenever a result arrives, success or not. After a phone
     * registration it holds the phone number.
     */
    private String mLastEmail;

    public AccountHelper(Activity activity) {
        mActivity = activity;
        mHttp = HttpHelper.getInstance(mActivity);
    }

    public String getLastEmail() {
        return mLastEmail;
    }

    /**
     * Neither checks the network nor calls onActionStart; the outcome arrives only through
     * GetTokenTask.
     */
    public void loginToken(String msg)
    {
      GetTokenTask task = new GetTokenTask(msg);
      task.execute(new Void[0]);
    }
    public void login(String username, String pass)
    {
      // Both checks run because | does not short-circuit. When checkNetwork returns false, no task
      // starts and this method makes no callback.
      if ((TextUtils.isEmpty(username) | TextUtils.isEmpty(pass)))
        onError(ERROR_BLANK_INFO);
      else if (Utils.checkNetwork(mActivity))
     {
        LoginTask task = new LoginTask(username, pass);
        task.execute(new Void[0]);
      }
    }
 
  public void phoneRegister(String nickname, String code, String username, String pass)
  {
    if ((TextUtils.isEmpty(nickname) | TextUtils.isEmpty(code) | TextUtils.isEmpty(username) | TextUtils.isEmpty(pass)))
      onError(ERROR_BLANK_INFO);
    else if (isMobileNumber(username))
    {
      if (Utils.checkNetwork(mActivity))
      {
        PhoneRegisterTask task = new PhoneRegisterTask(nickname, code, username, pass);
        task.execute(new Void[0]);
      }
    }
    else
      onError(ERROR_NOT_EMAIL);
  }
 
  public void mailRegister(String nickname, String username, String pass)
  {
    if ((TextUtils.isEmpty(nickname) | TextUtils.isEmpty(username) | TextUtils.isEmpty(pass)))
      onError(ERROR_BLANK_INFO);
    else if (isEmail(username))
    {
      if (Utils.checkNetwork(mActivity))
      {
        MailRegisterTask task = new MailRegisterTask(nickname, username, pass);
        task.execute(new Void[0]);
      }
    }
    else
      onError(ERROR_NOT_EMAIL);
  }
 
  public void activate(String email)
  {
    // Has no blank check and no onActionStart; success is later reported as TYPE_REGISTER.
    if (Utils.checkNetwork(mActivity))
    {
      ActivateTask task = new ActivateTask(email);
      task.execute(new Void[0]);
    }
  }
 
  /**
   * Returns true only when a request was started. false means either a bad number, reported
   * through onError, or no network, with no callback from here. The server's answer comes later
   * through the callbacks.
   */
  public boolean SendVerifyCode(String username)
  {
	if (isMobileNumber(username))
	{
      if (Utils.checkNetwork(mActivity))
      {
        SendVerifyCodeTask task = new SendVerifyCodeTask(username);
        task.execute(new Void[0]);
        return true;
      }
	}
    else
	{
      onError(ERROR_NOT_EMAIL);
	}
	return false;
  }
  /**
   * Called on the main thread before the login and register requests, with TYPE_LOGIN or
   * TYPE_REGISTER.
   */
  public abstract void onActionStart(int type);

  public abstract void onActionSuccess(int type);

  /**
   * Called from onPostExecute on the main thread, or directly on the caller's thread when a public
   * method rejects its input.
   */
  public abstract void onError(int errorCode);
  
  public static boolean isLogined(Context context)
  {
    // Logged in means nickname, user id and face are all non-empty; email and token are not
    // checked.
    boolean flag = false;
    SettingManager settingmanager = SettingManager.getInstance(context);
    String nickname = settingmanager.getNickName();
    String userid = settingmanager.getUserid();
    String userface = settingmanager.getUserFace();
    if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userface))
    {
      flag = true;
    }
    return flag;
  }

  public static void loginOut(Context context)
  {
    // Clears seven stored account values, including password and token.
    SettingManager settingmanager = SettingManager.getInstance(context);
    settingmanager.setEmail(null);
    settingmanager.setNickName(null);
    settingmanager.setUserFace(null);
    settingmanager.setUserid(null); 
    settingmanager.setToken(null);
    settingmanager.setMsg(null);
    settingmanager.setPassword(null);
  }
   
  public static boolean isMobileNumber(String mobiles)
  {
    // Requires eleven digits with a 13x, 15x or 18x prefix. [^4,\D] allows any digit but 4 (the
    // comma is literal), so "13812345678" matches and "15412345678" does not.
    Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
    Matcher m = p.matcher(mobiles);
    return m.matches();
  }
  
  public static boolean isEmail(String strEmail)
  {
    Pattern pattern = Pattern.compile(regx);
    Matcher matcher = pattern.matcher(strEmail);
    // find is used, but the pattern's ^ and $ anchors make it match the whole string, as matches
    // would.
    return matcher.find();
  }
  
  public static String getLoginedEmail(Context context){
    SettingManager sManager = SettingManager.getInstance(context);
    return sManager.getEmail();
  }
  
  public static String getLoginedToken(Context context)
  {
     SettingManager sSettingManager = SettingManager.getInstance(context);
  	 return sSettingManager.getToken();  
  }
  /**
   * Each call returns an ApiResult; the tasks read a null result as a failed request.
   */
  public static interface AccountEntry {
    ApiResult SendVerifyCode(String mobiles);

    ApiResult getToken(String token);

    ApiResult login(String user, String psw);

    ApiResult mailRegister(String nickname, String email, String psw);

    ApiResult phoneRegister(String nickname, String code, String mobile, String psw);

    ApiResult reactivate(String email);
  }
  
  /**
   * Holds the msg passed to loginToken and sends it as the token argument of getToken.
   */
  private class GetTokenTask extends AsyncTask<Void, Void, ApiResult> {
	private String token;
		    
	public GetTokenTask(String msg)
	{
      this.token = msg;
    }
	  
	protected ApiResult doInBackground(Void[] params)
	{
      return mHttp.getToken(this.token);
    }
    
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      if (result != null)
      {
        // An error result makes no callback here; only success and a null result are reported.
        if (!result.isError())
        {
          onActionSuccess(TYPE_TOKEN);
          // Runs after the subclass's success callback, on the main thread.
          StController.getInstance(mActivity).stDrawerLoginSucc();
        }
      }
      else
        onError(ERROR_SERVER_ERROR);
    }
  }
  
  private class LoginTask  extends AsyncTask<Void, Void, ApiResult>
  {
    private String email;
    private String pass;
    
    public LoginTask(String email,String pass)
    {
      this.email = email;
      this.pass = pass;
    }
    
    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      // Called on the main thread before the request starts. GetTokenTask, SendVerifyCodeTask and
      // ActivateTask have no onPreExecute, so their requests start without it.
      AccountHelper.this.onActionStart(TYPE_LOGIN);
    }

    @Override
    protected ApiResult doInBackground(Void[] params)
    {
      // Runs on a worker thread, so the AccountEntry call may block.
      return mHttp.login(email, pass);
    }
    
    @Override
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      mLastEmail = email;
      if (result != null)
      {
        if (result.isError())
        {
          // Server messages are compared case-insensitively with the strings for the activity's
          // current locale. A message that matches none of them falls through to ERROR_UNKOWN.
          if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.username_or_password_error)))
          {
            onError(ERROR_WRONG_EMAIL_OR_PASS);
          }
          else if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.email_not_activate)))
          {
            onError(ERROR_PASSWORD_NOT_ACTIVATED);
          }
          else
          {
            onError(ERROR_UNKOWN);
          }
        }
        else
        {
          onActionSuccess(TYPE_LOGIN);
        }
      }
      else
      {
        onError(ERROR_SERVER_ERROR);
      }
    }
  }
  
  private class PhoneRegisterTask extends AsyncTask<Void, Void, ApiResult>
  {
    private String nickname;
    private String key;
    private String phone;
    private String pass;
    
    public PhoneRegisterTask(String nick ,String code,String username,String pwd)
    {
      nickname= nick;
      key= code;
      phone= username;
      pass= pwd;
    }
    
    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      onActionStart(TYPE_REGISTER);
    }
    
    @Override
    protected ApiResult doInBackground(Void[] params)
    {
     return mHttp.phoneRegister(nickname, key,phone, pass);
    }
    
    @Override
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      mLastEmail = phone;
      if (result != null)
      {
        if (result.isError())
        {
          // Four known messages are checked in this order before falling back to ERROR_UNKOWN.
          if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.phone_has_already_exist)))
          {
            onError(ERROR_USER_EXIST);
          }
          else if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.check_code_error)))
          {
            onError(ERROR_CODE_ERROR);
          }
          else if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.please_try_again_later_to_send_messages)))
          {
            onError(ERROR_CODE_INTERVAL);
          }
          else if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.have_more_than_the_day_send_number)))
          {
            onError(ERROR_CODE_COUNT);
          }
          else
          {
            onError(ERROR_UNKOWN);
          }
        }
        else
        {
          onActionSuccess(TYPE_REGISTER);
        }
      }
      else
      {
        onError(ERROR_SERVER_ERROR);
      }
    }
  }
    
  private class MailRegisterTask extends AsyncTask<Void, Void, ApiResult>
  {
    private String nickname;
    private String email;
    private String pass;

    public MailRegisterTask(String nick,String username,String pwd)
    {
      nickname= nick;
      email= username;
      pass= pwd;
    }
	   
    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      onActionStart(TYPE_REGISTER);
    }
	    
    @Override
    protected ApiResult doInBackground(Void[] params)
    {
      return mHttp.mailRegister(nickname, email, pass);
    }
	    
    @Override
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      mLastEmail = email;
      if (result != null)
      {
        if (result.isError())
        {
          // Only an already used email gets its own code; every other error message becomes
          // ERROR_UNKOWN.
          if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.email_has_already_exist)))
          {
            onError(ERROR_USER_EXIST);
          }
          else
          {
              onError(ERROR_UNKOWN);
          }
        }
        else
        {
          onActionSuccess(TYPE_REGISTER);
        }
      }
      else
      {
        onError(ERROR_SERVER_ERROR);
      }
    }
  }
	 
  private class SendVerifyCodeTask  extends AsyncTask<Void, Void, ApiResult>
  {
    private String phone;
	    
    public SendVerifyCodeTask(String username)
    {
      this.phone = username;
    }
	    
    @Override
    protected ApiResult doInBackground(Void[] params)
    {
      return mHttp.SendVerifyCode(this.phone);
    }

    @Override
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      if (result != null)
      {
        if (result.isError())
        {
          if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.please_try_again_later_to_send_messages)))
          {
            onError(ERROR_CODE_INTERVAL);
          }
          else
          {
            if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.have_more_than_the_day_send_number)))
            {
              onError(ERROR_CODE_COUNT);
            }
            else
            {
              if (result.errorMessage.equalsIgnoreCase(mActivity.getString(R.string.phone_has_registered)))
              {
                onError(ERROR_PHONE_USERED);
              }
              else
              {
                onError(ERROR_UNKOWN);
              }
            }
          }
        }
        else
        {
          onActionSuccess(TYPE_SEND_CODE);
        }
      }
      else
      {
        // Unlike the login and register tasks, a null result here gives ERROR_UNKOWN rather than
        // ERROR_SERVER_ERROR.
        onError(ERROR_UNKOWN);
      }
    }
  }
  
  private class ActivateTask extends AsyncTask<Void, Void, ApiResult>
  {
    private String email;
    
    public ActivateTask(String email)
    {
      this.email = email;
    }
	    
    @Override
    protected ApiResult doInBackground(Void[] params)
    {
	  return mHttp.reactivate(email);
    }
	    
    @Override
    protected void onPostExecute(ApiResult result)
    {
      super.onPostExecute(result);
      if (result != null)
      {
        if (result.isError())
        {
          // Every error message collapses to ERROR_UNKOWN. Success is reported as TYPE_REGISTER
          // because no activation type exists.
          onError(ERROR_UNKOWN);
        }
        else
        {
          onActionSuccess(TYPE_REGISTER);
        }
      }
      else
      {
        onError(ERROR_UNKOWN);
      }
    }
  }
  
}
