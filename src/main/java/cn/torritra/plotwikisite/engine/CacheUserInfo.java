/*
 * Stores login, contact, plot-list, selected-address, notice and tag data in SharedPreferences
 * supplied by the caller, and clears the login data again on logout. Each method opens an editor,
 * writes a fixed set of keys and calls commit, which writes synchronously, so the values are on
 * disk when the method returns. The login save and the address save also set "isFirstUse" to false
 * in a separate preferences file obtained from the application instance. resetUserInfo overwrites
 * the login keys with empty strings or false instead of removing them, then evicts the avatar
 * image from the image loader's memory and disc caches.
 */
package cn.torritra.plotwikisite.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.domain.user.User;
import cn.torritra.plotwikisite.domain.user.UserContent;
import cn.torritra.plotwikisite.domain.user.UserPlots;
import cn.torritra.plotwikisite.domain.user.UserSelectedAddress;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 *用户信息缓存
 */
public class CacheUserInfo {
    private static String TAG = "CacheUserInfo";

    /**
     * 登录之后,缓存用户信息
     */
    public static void SaveUserInfo(SharedPreferences userinfoSP, User userInfoBean) {
        SharedPreferences.Editor editor = userinfoSP.edit();
        Log.i(TAG, "用户信息:" + userInfoBean.toString());
        // Only the keys for the current login type are written: a third-party login writes openid
        // and thirdPartName, an account login writes accountName and isAutoLogin. The keys of the
        // other type keep whatever value they held before.
        if (userInfoBean.isThirdLogin()) {
            editor.putString("openid",userInfoBean.getOpenid());
            editor.putString("thirdPartName",userInfoBean.getThirdPartName());
        } else {
            editor.putString("accountName",userInfoBean.getAccountName());
            editor.putBoolean("isAutoLogin",userInfoBean.isAutoLogin());
        }
        editor.putString("userid", userInfoBean.getUser().getUserid());
        editor.putString("name", userInfoBean.getUser().getName());
        editor.putString("pwd", userInfoBean.getPwd());
        editor.putString("default_plotName", userInfoBean.getUser().getDefault_plotName());
        editor.putString("avatar", userInfoBean.getUser().getAvatar());
        editor.putBoolean("isThirdLogin",userInfoBean.isThirdLogin());
        editor.putString("default_plotid", userInfoBean.getUser().getDefault_plotId());
        editor.putString("phoneNum",userInfoBean.getUser().getPhoneNum());
        // The plot list is stored as a JSON string produced by the user content, so readers must
        // parse it back from text.
        editor.putString("plotList",userInfoBean.getUser().plotListToJson());
        editor.commit();
        // Every successful login save also marks the app as past its first use, in the separate
        // "isFirstUse" file.
        SharedPreferences isFirstUse = MyApplication.getInstance().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor isFirstUse_editor = isFirstUse.edit();
        isFirstUse_editor.putBoolean("isFirstUse", false);
        isFirstUse_editor.commit();
    }

    /**
     * Overwrites only phoneNum and leaves the rest of the cached profile as it was.
     */
    public static void SaveUserPhone(String phone, SharedPreferences userinfoSP){
        SharedPreferences.Editor editor = userinfoSP.edit();
        editor.putString("phoneNum",phone);
        editor.commit();
    }

    /**
     * Refreshes the profile only: the same profile keys as the login save, but no credentials, no
     * login-type flags and no isFirstUse change.
     */
    public static void SaveUserInfo(SharedPreferences userinfoSP, UserContent userContent) {
        SharedPreferences.Editor editor = userinfoSP.edit();
        editor.putString("userid", userContent.getUserid());
        editor.putString("name", userContent.getName());
        editor.putString("default_plotName", userContent.getDefault_plotName());
        editor.putString("avatar", userContent.getAvatar());
        editor.putString("default_plotid", userContent.getDefault_plotId());
        editor.putString("phoneNum",userContent.getPhoneNum());
        editor.putString("plotList",userContent.plotListToJson());
        editor.commit();
    }


    /**
     * Copies the static UserSelectedAddress fields into the given preferences, typically a
     * different file from the login data.
     */
    public static void SaveInfoToPreferences(SharedPreferences tempUserinfoSP) {
        SharedPreferences.Editor editor = tempUserinfoSP.edit();
        editor.putBoolean("isPlot", UserSelectedAddress.isPlot);
        editor.putString("plotAddress", UserSelectedAddress.plotAddress);
        editor.putString("plotid", UserSelectedAddress.plotid);
        // Latitude and longitude are saved as strings built by concatenation, so 31.23 becomes
        // "31.23" and readers must parse the text back to a number.
        editor.putString("myLatitude", "" + UserSelectedAddress.myLatitude);
        editor.putString("myLongitude", "" + UserSelectedAddress.myLongitude);
        editor.putString("province",UserSelectedAddress.province);
        editor.putString("city",UserSelectedAddress.city);
        editor.putString("area",UserSelectedAddress.area);
        editor.putString("cityCode",UserSelectedAddress.cityCode);
        editor.putString("provinceCode",UserSelectedAddress.provinceCode);
        editor.putString("areaCode",UserSelectedAddress.areaCode);
        editor.putString("areaAddress",UserSelectedAddress.areaAddress);
        editor.commit();
        SharedPreferences isFirstUse = MyApplication.getInstance().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor isFirstUse_editor = isFirstUse.edit();
        isFirstUse_editor.putBoolean("isFirstUse", false);
        isFirstUse_editor.commit();
    }

    /**
     * 缓存用户的小区列表信息
     */
    public static void CacheUserList(SharedPreferences userinfoSP, ArrayList<UserPlots> plotList) {
        SharedPreferences.Editor editor = userinfoSP.edit();
        // Gson serializes the whole list to JSON; an empty list is stored as "[]".
        editor.putString("plotList", new Gson().toJson(plotList));
        editor.commit();
    }

    /**
     * 缓存系统消息的maxbusid
     */
    public static void CacheSystemNoticeMaxbusid(SharedPreferences userinfoSP, long maxbusid) {
        SharedPreferences.Editor edit = userinfoSP.edit();
        // Stored as a long, so it must be read back with getLong.
        edit.putLong("maxbusid", maxbusid);
        edit.commit();
    }

    /**
     * 缓存用户的兴趣标签
     */
    public static void cacheUserTag(SharedPreferences userinfoSP,String tagsList) {
        SharedPreferences.Editor editor = userinfoSP.edit();
        editor.putString("tags", tagsList);
        editor.commit();
    }

    /**
     * 重置用户登录信息
     */
    public static void resetUserInfo(SharedPreferences userinfoSP,Context context,String bitmapuri) {
        boolean isThirdLogin = userinfoSP.getBoolean("isThirdLogin", false);
        if(isThirdLogin){
            String thirdPartName = userinfoSP.getString("thirdPartName", null);
        }
        // Keys are set to "" rather than removed, so later reads get "" instead of their default.
        // checkLoginStateBySP treats an empty openid together with an empty accountName as no
        // cached login. plotList, tags and maxbusid are not touched here.
        SharedPreferences.Editor editor = userinfoSP.edit();
        editor.putString("openid", "");
        editor.putString("accountName", "");
        editor.putString("pwd", "");
        editor.putString("userid", "");
        editor.putString("name", "");
        editor.putString("default_plotName", "");
        editor.putString("avatar", "");
        editor.putBoolean("isAutoLogin", false);
        editor.putBoolean("isThirdLogin", false);
        editor.putString("default_plotid", "");
        editor.putString("thirdPartName","");
        editor.putString("phoneNum","");
        // This key is written as an int, so it must be read with getInt.
        editor.putInt("add_topic_default_plotid",0);
        editor.putString("add_topic_default_plotname","");
        editor.commit();
        //清除用户的头像缓存
        DiscCacheAware discCache = ImageLoader.getInstance().getDiscCache();
        MemoryCacheAware<String, Bitmap> memoryCache = ImageLoader.getInstance().getMemoryCache();
        // bitmapuri is the key under which the avatar is looked up in both the memory cache and
        // the disc cache.
        Bitmap bitmap = memoryCache.get(bitmapuri);
        File file = discCache.get(bitmapuri);
        if(bitmap!=null){
            //先移出内存缓存,以免之后显示时取到已回收的图片
            memoryCache.remove(bitmapuri);
            // recycle frees the pixel memory at once; any view still holding this bitmap can no
            // longer draw it.
            bitmap.recycle();
        }
        // The cached file is deleted only if it exists on disk.
        if(file.exists()){
            file.delete();
        }
    }
}
