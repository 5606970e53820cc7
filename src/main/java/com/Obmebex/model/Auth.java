/*
 * Keeps the signed-in user as stored User records: someone counts as logged in when any User row
 * exists, and the first row is the current user. login saves the user's three addresses and then
 * the user. logout drops push channel subscriptions for restaurant owners, then deletes every User
 * and Address row. The id helpers build strings from the current user's uid and assume a user is
 * stored.
 */
package com.Obmebex.model;

import android.content.Context;
import android.util.Base64;

import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.util.List;

public class Auth {

    public static boolean isAuth() {
        return getUser() == null ? false : true;
    }

    public static User getUser() {
        List<User> list = User.listAll(User.class);
        if (list == null || list.size()==0)
            return null;
        else
            return list.get(0);
    }

    public static void login(User user) {
        saveUserData(user);
    }

    public static void saveUserData(User user) {
        // All three address getters must return non-null objects, or saving throws a
        // NullPointerException before the user row is written.
        user.getAddress1().save();
        user.getAddress2().save();
        user.getAddress3().save();
        user.save();
    }

    public static void logout(User user) {
        if (user.isRestorator()) {
            ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
            List<String> channels = parseInstallation.getList("channels");
            if (channels != null) {
                for (String s : channels) {
                    // Unsubscribing runs in the background, so the row deletion below does not
                    // wait for it to finish.
                    ParsePush.unsubscribeInBackground(s);

                }
            }
        }
        User.deleteAll(User.class);
        Address.deleteAll(Address.class);
    }

    public static boolean isRestorator() {
        User user = getUser();
        return (user == null) ? false : user.isRestorator();
    }



    public static String getUserIdBase64() {
        // Throws when no user is stored; Base64.DEFAULT also ends the encoded text with a line
        // break.
        return new String(Base64.encode(getUser().getUid().getBytes(), Base64.DEFAULT));
    }


    public static String getPushUserId(Context c) {
        String u = getUser().getUid();
        // For example, uid "a.b@c:d" becomes "abcd".
        u = u.replace("@", "");
        u = u.replace(".", "");
        u = u.replace(":", "");
        return u;
    }
}
