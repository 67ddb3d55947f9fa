package com.ixraren.libra.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtil {
    
    /**
     * Shared by setTimeout, requestText and requestBytes. Its a(int) gets 11000 when the class
     * loads.
     */
    private static com.a.a.a.a_2 client = new com.a.a.a.a_2();
    static {
        client.a(11000);
    }
    
    /**
     * Never returns null. It gives the body (UTF-8, line breaks dropped) on 200,
     * "HTTP_STATUS_CODE_ERROR" on any other status, and "HTTP_ERROR" on any exception. Callers
     * must compare against these strings.
     */
    public static String fetchString(String url) {
        String strResult = null;
        c.a.a.k.b_2 params = new c.a.a.k.b_2();
        c.a.a.k.c_2.c(params, 5000);//设置连接超时时间
        c.a.a.k.c_2.a(params, 10000); //设置请求超时时间 
        c.a.a.b.c.h httpRequest = new c.a.a.b.c.h(url);
        c.a.a.b.j httpClient = new c.a.a.h.b.k(params);
        try {
           c.a.a.s httpResponse = httpClient.a(httpRequest);
           int resultCode = httpResponse.a().b();
           if (resultCode == 200) {
               //读取服务器返回的字符串数据
              StringBuffer temp = new StringBuffer();
              String line = null;
              BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.b().a(), "UTF-8"));
              while ((line = br.readLine()) != null){
                  temp.append(line);
              }
              return temp.toString();
           } else {
               Log.d("HTTP-STATUS-ERROR", "" + resultCode);
               strResult = "HTTP_STATUS_CODE_ERROR";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "HTTP_ERROR";
        }
        return strResult;
    }

    /**
     * Pairs by index up to argNames.length, so argValues needs at least as many entries. Values
     * are URL-encoded, names are not. E.g. ({"a","b"}, {"x y","1"}) gives "?a=x+y&b=1". An empty
     * array, or an exception, returns null.
     */
    public static String buildQueryString(String[]argNames , String[]argValues){
        String query = "?";
        String queryString = null;
        if(argNames.length == 0 || argValues.length == 0)return queryString;
        try {
            for(int i=0; i< argNames.length - 1; i++){
                query = query + argNames[i] + "=" + URLEncoder.encode(argValues[i], "UTF-8") + "&";
            }
            queryString = query + argNames[argNames.length-1] + "=" + URLEncoder.encode(argValues[argNames.length-1], "UTF-8");
            return queryString;
            
        } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryString;
    }

    public static void setTimeout(int timeout) {
      client.a(timeout);
    }

    public static void requestText(String url, com.a.a.a.f responseHandler) {
      client.a(url, responseHandler);
    }

    public static void requestBytes(String url, com.a.a.a.h responseHandler) {
      client.a(url, responseHandler);
    }

}
