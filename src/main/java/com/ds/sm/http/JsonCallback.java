/*
 * A StringCallback base class that decodes a JSON reply into T, the concrete type argument of the
 * subclass. The constructor reads that argument once through reflection. onResponse then checks
 * the "code" field and calls either onJsonResponse with the parsed object or onError with the
 * server's message.
 */
package com.ds.sm.http;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends StringCallback {
    private Type type;

    public JsonCallback() {
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * The class must be subclassed with a concrete argument, such as new JsonCallback<UserInfo>()
     * {}. A raw subclass has a plain Class as its superclass and throws here.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public void onError(Call call, Exception e,int id) {
        if (e instanceof TimeoutException){
            onError("请求出错");
        }else if (e instanceof SocketTimeoutException){
            onError("请求出错");
        }else if (e instanceof RuntimeException){
            onError("请求出错");
        }else if (e instanceof ConnectException){
            onError("请求出错");
        }else {
            onError("请求出错");
        }
    }

    @Override
    public void onResponse(String response,int id) {
        try {
            Logger.json(response);
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a numeric code into text, so both "code":1 and "code":"1" count as
            // success.
            String code = jsonObject.getString("code");
            if(code.equals("1")){
                Gson gson = new Gson();
                T t = gson.fromJson(response, type);
                onJsonResponse(t);
            }else{
                onError(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("请求失败");
        }
    }

    public abstract void onJsonResponse(T response);

    public abstract void onError(String message);
}
