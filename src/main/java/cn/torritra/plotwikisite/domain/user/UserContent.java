/*
 * Holds a user's profile: contact and identity strings, a default plot, a tag, a list of UserPlots
 * and a nested EaseMob username and password pair. The tag is kept as JSON array text: setTag
 * wraps a bare value into a one-element array with Gson, and getTag applies the same wrapping on
 * the way out, so a value that bypassed the setter still reads as an array. plotListToJson turns
 * the plot list into JSON text.
 */
package cn.torritra.plotwikisite.domain.user;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserContent {
    /**
     * @param 用户手机号
     */
    private String phoneNum;
    /**
     * @param 用户名
     */
    private String name;
    /**
     * @param 六位用户id
     */
    private String userid;
    private String avatar;
    /**
     * @param 默认地址
     */
    private String default_plotName;
    /**
     * @param 默认小区id
     */
    private String default_plotId;
    /**
     * @param 6种标签中的某个
     */
    private String tag;
    /**
     * @param 所有的小区列表
     */
    private ArrayList<UserPlots> plotList;

    private EaseMob easemob;

    public EaseMob getEasemob() {
        return easemob;
    }

    public void setEasemob(EaseMob easemob) {
        this.easemob = easemob;
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing UserContent and cannot
     * be created without one.
     */
    public class EaseMob {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }


    // 未以JSON数组形式保存的标签包装成单元素数组返回
    public String getTag() {
        // Any '[' anywhere counts as already JSON; a null tag (no tag key in the JSON) is
        // returned as null. Example: a becomes ["a"].
        if (tag != null && tag.indexOf("[") == -1) {
            List<String> tagSet = new ArrayList<String>();
            tagSet.add(tag);
            Gson gson = new Gson();
            return gson.toJson(tagSet);
        }
        return tag;
    }

    public void setTag(String tag) {
        // Applies the same '[' test as getTag, but on write, so a tag stored through this setter
        // always contains '['. Unlike getTag there is no null check, so the argument must be
        // non-null before indexOf is called on it.
        if (tag.indexOf("[") == -1) {
            List<String> tagSet = new ArrayList<String>();
            tagSet.add(tag);
            Gson gson = new Gson();
            this.tag = gson.toJson(tagSet);
        } else {
            this.tag = tag;
        }
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getDefault_plotId() {
        return default_plotId;
    }

    public void setDefault_plotId(String default_plotId) {
        this.default_plotId = default_plotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDefault_plotName() {
        return default_plotName;
    }

    public void setDefault_plotName(String default_plotName) {
        this.default_plotName = default_plotName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the list object itself, not a copy, so adding to it changes this profile.
     */
    public ArrayList<UserPlots> getPlotList() {
        return plotList;
    }

    public void setPlotList(ArrayList<UserPlots> plotList) {
        this.plotList = plotList;
    }

    /**
     * Serializes plotList to a JSON array string. Gson gives the text null when the list is null.
     */
    public String plotListToJson() {
        Gson gson = new Gson();
        return gson.toJson(getPlotList());
    }

    @Override
    public String toString() {
        // Only phone number, name, user id and default plot name are shown; avatar, plot id, tag,
        // plot list and easemob are left out.
        return "UserContent [phoneNum=" + phoneNum + ", name=" + name + ", userid=" + userid + ", default_plotName=" + default_plotName
                + "]";
    }
}
