/*
 * Keeps the signed-in staff member's profile and a few loose strings (push token, contact, ad and
 * update flags, and a data string) in one private SharedPreferences file. The first getInstance
 * call creates a single instance, and every later caller shares it and its static Context. Each
 * setter writes one key and calls apply, so later reads see the value at once while the disk write
 * finishes in the background. Each getter reads with a null default, so an unset key comes back as
 * null.
 */
package com.velleren.user.brokerdriver;

import android.content.Context;
import android.content.SharedPreferences;

import com.velleren.user.brokerdriver.Models.User;

public class SharedPrefManager {
    private static final String SHARED_PREF_NAME="pref1";
    private static final String KEY_EMAIL="email";
    private static final String TOKEN="token";
    private static final String type="type";
    private static final String KEY_USERNAME="username";
    private static final String ADV_ID="adv_id";
    private static final String CONTACT="CONTACT";
    private static final String SHOW_ADV="adv";
    private static final String SHOW_UPDATE="update";
    private static final String DATA="DATA";
    private static final String KEY_ADDRESS="address";
    private static final String KEY_PASSWORD="password";
    private static final String KEY_PHONE="phone";
    private static final String KEY_LANG="lang";
    private static final String KEY_ID="id";
    private static final String FULLNAME="fullname";
    private static SharedPrefManager mInstance;
    /**
     * Static and assigned only in the constructor, so the context from the first getInstance call
     * stays referenced for as long as the class is loaded.
     */
    private static Context mCtx;
    private SharedPrefManager(Context context){
        mCtx=context;
    }
    /**
     * The method is synchronized so that two threads arriving first at the same moment cannot
     * build two instances; after the first call, the context argument is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance==null){
            mInstance=new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * All profile fields go through one editor and one apply, so readers never see a partly
     * written login. If getUser_name returns null, putString with null removes the key, and
     * isLoggedIn then reports false.
     */
    public void userLogin(User.User_model user_model){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(KEY_USERNAME,user_model.getUser_name());
        editor.putString(KEY_EMAIL,user_model.getEmail());
        editor.putString(KEY_ID,user_model.getStaff_id());
        editor.putString(FULLNAME,user_model.getFull_name());
        editor.putString(KEY_PHONE,user_model.getPhone());
        // The password is never kept on the device.
        editor.remove(KEY_PASSWORD);
        editor.putString(type,user_model.getType());

        editor.apply();
    }

    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences=mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // The logged-in state depends on the username key alone; the other profile keys are not
        // checked.
        if (sharedPreferences.getString(KEY_USERNAME,null)!=null){
            return  true;
        }
        return false;
    }
    public User.User_model getUser(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // The arguments are positional and must match the User_model constructor's order. Because
        // userLogin removes the password key and nothing in this class writes it, the password
        // comes back null after a login.
        return new User.User_model(
                sharedPreferences.getString(KEY_USERNAME,null),
                sharedPreferences.getString(KEY_PASSWORD,null),
                sharedPreferences.getString(KEY_ID,null),
                sharedPreferences.getString(KEY_PHONE,null),
                sharedPreferences.getString(KEY_EMAIL,null),
                sharedPreferences.getString(FULLNAME,null),
                sharedPreferences.getString(type,null));
    }

    public void set_token(String s){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(TOKEN,s);

        editor.apply();
    }
    public String get_token(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(TOKEN,null) ;
    }
    public void set_CONTACT(String s){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(CONTACT,s);

        editor.apply();
    }
    /**
     * Stores the ad flag as a string for Adv_Check to read back; it is null until first set, and
     * the meaning of the value is left to callers.
     */
    public void Adv_Cancel(String s){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(SHOW_ADV ,s);

        editor.apply();
    }
    public String Adv_Check(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(SHOW_ADV  ,null);
    }
    /**
     * Follows the same pattern as Adv_Cancel, for the update flag read by update_check.
     */
    public void update_cancel(String s){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(SHOW_UPDATE ,s);

        editor.apply();
    }
    public String update_check(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(SHOW_UPDATE  ,null);
    }

    public String get_contact(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(CONTACT,null) ;
    }
    public void set_data(String s){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        editor.putString(DATA,s);

        editor.apply();
    }
    public String get_data(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(DATA,null) ;
    }

    public void logout(){
        SharedPreferences sharedPreferences= mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        // clear removes every key in pref1, so after logout the push token and the ad and update
        // flags must also be set again, not only the profile.
        editor.clear();
        editor.apply();
    }
}
