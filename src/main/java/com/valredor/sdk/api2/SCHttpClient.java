/*
 * Runs each server call on its own thread. post adds the stored token, send writes the JSON body
 * and reads the reply, fromJson turns the reply's "data" into the requested type, and deliver
 * hands the outcome to the callback on the main looper. toJson and fromJson walk model fields by
 * reflection up the class chain, skipping static and transient fields, so a model's JSON keys are
 * its field names. listOf builds the generic list types fromJson needs to choose item classes.
 */
package com.valredor.sdk.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the app's server: each call is one POST of JSON to {@code <server>/<methodName>}, run
 * off the main thread. The answer {"code", "msg", "data"} comes back on the main thread; code 3000
 * is success. Models go to and from JSON field by field.
 */
public class SCHttpClient {

    /** Work done on the answer off the main thread before the caller hears of it. */
    public interface Hook {
        /**
         * Called on the worker thread, only for code 3000, with the whole answer and the converted
         * data; an exception thrown here turns the call into a failure with code 0.
         */
        void onAnswer(JSONObject answer, Object data);
    }

    /**
     * The agent is initialised and the token read on the calling thread; everything after runs on
     * a new thread named after the method.
     */
    public static void post(final Context context, final String method, final JSONObject params, final Type dataType,
                            final SCResultInterface cb, final Hook hook) {
        ValredorSDKAgent.init(context);
        final String token = ValredorSDKAgent.getToken(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A token the caller already put in params wins; otherwise the caller's own
                    // params object gains the key, as it is changed in place.
                    if (token != null && !params.has("token")) {
                        params.put("token", token);
                    }
                    JSONObject answer = new JSONObject(send(method, params.toString()));
                    int code = answer.optInt("code");
                    String msg = answer.optString("msg");
                    // Any other code, e.g. 4001, is delivered as a failure carrying that code and
                    // msg in both SCSuccess and SCError.
                    if (code == SCSuccess.SUCCESS_CODE) {
                        // A conversion error here, e.g. "abc" read as an Integer, is caught below
                        // and reported as a failure.
                        Object data = fromJson(answer.opt("data"), dataType);
                        if (hook != null) {
                            hook.onAnswer(answer, data);
                        }
                        deliver(cb, data, new SCSuccess(code, msg), new SCError(0, ""), null, true);
                    } else {
                        deliver(cb, null, new SCSuccess(code, msg), new SCError(code, msg), null, false);
                    }
                } catch (Exception e) {
                    // Network, parse and conversion errors all end here: code 0, the exception's
                    // text as the reason, and the exception itself passed on.
                    deliver(cb, null, new SCSuccess(0, ""), new SCError(0, String.valueOf(e)), e, false);
                }
            }
        }, "SCHttpClient-" + method).start();
    }

    private static String send(String method, String body) throws Exception {
        // The method name is appended to the server URL as is, so that URL must already end where
        // a path segment can follow.
        HttpURLConnection conn = (HttpURLConnection) new URL(ValredorSDKAgent.getServerUrl() + method).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws here on an error status such as 404, so such replies reach
        // post's catch instead of being parsed.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return bytes.toString("UTF-8");
    }

    private static void deliver(final SCResultInterface cb, final Object data, final SCSuccess success, final SCError error,
                                final Throwable throwable, final boolean ok) {
        // Without a callback the result is dropped, though the request and any hook still ran.
        if (cb == null) {
            return;
        }
        // Posted to the main looper so callbacks may touch views; onFinish always runs after
        // onSuccess or onFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onSuccess(data, success, error);
                } else {
                    cb.onFailure(success, error, throwable);
                }
                cb.onFinish(success, error);
            }
        });
    }

    public static Object toJson(Object value) {
        try {
            // Null becomes JSONObject.NULL so list items keep their positions.
            if (value == null) {
                return JSONObject.NULL;
            }
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                return value;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            // Superclass fields are included; a null field is left out rather than written as
            // null.
            for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        if (f.get(value) != null) {
                            object.put(f.getName(), toJson(f.get(value)));
                        }
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object fromJson(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL || type == null) {
            return null;
        }
        // type must be a Class or a ParameterizedType whose raw type is a Class; anything else
        // fails this cast.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (List.class.isAssignableFrom(raw)) {
            // A bare List type names no item type, so items come back as raw JSON values.
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            ArrayList<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), item));
            }
            return list;
        }
        // Scalars parse from the value's text: 12 read as int gives "12" and then 12; 12.5 read as
        // Integer throws NumberFormatException; Boolean.valueOf gives false for any text but
        // "true", in any case.
        String text = json.toString();
        if (raw == String.class || raw == Object.class) {
            // Object.class keeps the JSON value itself, JSONObject and JSONArray included.
            return raw == Object.class ? json : text;
        } else if (raw == Integer.class || raw == int.class) {
            return Integer.valueOf(text);
        } else if (raw == Long.class || raw == long.class) {
            return Long.valueOf(text);
        } else if (raw == Float.class || raw == float.class) {
            return Float.valueOf(text);
        } else if (raw == Double.class || raw == double.class) {
            return Double.valueOf(text);
        } else if (raw == Boolean.class || raw == boolean.class) {
            return Boolean.valueOf(text);
        }
        JSONObject object = (JSONObject) json;
        // Any other type is treated as a model and needs an accessible no-argument constructor.
        Object model = raw.newInstance();
        for (Class<?> c = raw; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only keys present in the object are set; other fields keep the values the
                // constructor gave them.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && object.has(f.getName())) {
                    f.setAccessible(true);
                    Object v = fromJson(object.get(f.getName()), f.getGenericType());
                    // A JSON null is not set into a primitive field, which keeps its default.
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(model, v);
                    }
                }
            }
        }
        return model;
    }

    /** The type of an ArrayList of the given models. */
    public static Type listOf(final Class<?> item) {
        // The raw type is ArrayList, so fromJson takes its List branch and converts each item to
        // the given class.
        return new ParameterizedType() {
            public Type[] getActualTypeArguments() {
                return new Type[]{item};
            }

            public Type getRawType() {
                return ArrayList.class;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
