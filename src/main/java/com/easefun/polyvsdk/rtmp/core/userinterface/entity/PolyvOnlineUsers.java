/*
 * Turns JSON text holding a "count" and a "userlist" array into a list of users plus a count.
 * jsonToUserList walks the array once. It skips entries that are not JSON objects and entries
 * whose userId was already taken, and lowers the count by one for each skipped entry. Picture
 * paths are made absolute before each user is built.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyvOnlineUsers {
    private List<PolyvUser> userList;
    private int count;

    public PolyvOnlineUsers(List<PolyvUser> userList, int count) {
        this.userList = userList;
        this.count = count;
    }

    /**
     * Throws JSONException only when the text itself is not a JSON object; a missing count becomes
     * 0 and a missing userlist becomes an empty list. Example: count 5 with four entries, one null
     * and one repeating an earlier userId, yields two users and count 3.
     */
    public static PolyvOnlineUsers jsonToUserList(String userListStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(userListStr);
        int count = jsonObject.optInt("count");
        JSONArray userArray = jsonObject.optJSONArray("userlist");
        List<PolyvUser> userList = new ArrayList<>();
        if (userArray != null && userArray.length() > 0) {
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject userJson = userArray.optJSONObject(i);
                if (userJson == null) {
                    count--;
                    continue;
                }
                String clientIp = userJson.optString("clientIp");
                String nick = userJson.optString("nick");
                String pic = userJson.optString("pic");
                // The "//" test must come first, since a protocol-relative path also starts with
                // "/" and would otherwise get the host prefix; an empty or already absolute pic is
                // left unchanged.
                if (pic.startsWith("//")) {
                    pic = "http:" + pic;
                } else if (pic.startsWith("/")) {
                    pic = "http://static.example" + pic;
                }
                String roomId = userJson.optString("roomId");
                String uid = userJson.optString("uid");
                String userId = userJson.optString("userId");
                String userType = userJson.optString("userType");

                // Linear scan of the users kept so far, so the first entry with a given userId
                // wins and the whole parse is quadratic in list length.
                boolean isSameId = false;
                if (userList.size() > 0) {
                    for (int j = 0; j < userList.size(); j++) {
                        PolyvUser user1 = userList.get(j);
                        if (user1.getUserId().equals(userId)) {
                            isSameId = true;
                            break;
                        }
                    }
                }

                if (isSameId) {
                    count--;
                    continue;
                }

                PolyvUser user = new PolyvUser(clientIp, nick, pic, roomId, uid, userId, userType);
                userList.add(user);
            }
        }
        return new PolyvOnlineUsers(userList, count);
    }

    public int getCount() {
        return count;
    }

    public List<PolyvUser> getUserList() {
        return userList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserList(List<PolyvUser> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "PolyvOnlineUsers{" +
                "userList=" + userList +
                ", count=" + count +
                '}';
    }
}
