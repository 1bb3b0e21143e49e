/*
 * Keeps one process-wide session cookie that HTTP requests attach before sending and refresh after
 * a successful reply. setCookie saves the first cookie from a client's store, getCookie hands out
 * a copy of it, and createLocalCookie turns it into an HttpsCookie.
 */
package com.hn.erp.phone.network;

import android.util.Log;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpClientData {
    private static final String TAG = "HttpClientInfo";
    /**
     * Shared static state; stays null until a store with at least one cookie is passed to
     * setCookie.
     */
    private static BasicClientCookie cookie = null;

    public static synchronized void setCookie(CookieStore cookieStore)
    {
        if (cookieStore != null)
        {
            List<Cookie> cookies = cookieStore.getCookies();
            // A null or empty store leaves the previously saved cookie in place, so a reply
            // without cookies does not end the session.
            if (cookies != null && !cookies.isEmpty())
            {
                for (int i = 0; i < cookies.size(); i++)
                {
                    Log.i(TAG, "Cookies Info : " + cookies.get(i).getName());

                }
                cookie = (BasicClientCookie) cookies.get(0);
            }
            else
            {
                Log.i(TAG, "no cookies");
            }
        }
    }

    public static Cookie getCookie()
    {
        Cookie v = null;
        if ((cookie != null) || (cookie != null))
            try {
                // Returns a clone so callers that change the cookie do not alter the saved one.
                v = (Cookie)cookie.clone();
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        return v;
    }

    public static void setUserKey(String uName, String aes_key, String aes_iv)
    {
        HttpsCookie localCookie = createLocalCookie(cookie);
        localCookie.setUserName(uName);
    }

    private static HttpsCookie createLocalCookie(BasicClientCookie cookie)
    {
        HttpsCookie httpsCookie = new HttpsCookie();
        if (cookie != null)
        {
            httpsCookie.setName(cookie.getName());
            httpsCookie.setValue(cookie.getValue());
            httpsCookie.setDomain(cookie.getDomain());
            httpsCookie.setPath(cookie.getPath());
        }
        return httpsCookie;
    }
}
