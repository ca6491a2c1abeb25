/*
 * Looks up a class by name at run time, both to call a static three-string method on it and to
 * read a static Activity field from it. A single instance, ins, caches that activity after the
 * first lookup that succeeds. Both paths swallow reflection failures, so callers see false or null
 * instead of an exception.
 */
package com.solbevio.privacywebtools;

import android.app.Activity;

import com.raldavio.shoot2048.free.StringCrypto;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class UnityActivity {

    /**
     * Returns true only when the method was found and ran without throwing; the exceptions caught
     * below give false.
     */
    public boolean call(String callTypeName, String callTypeMethod, String callTypeParam){
        boolean result = false;
        try {
            Class<?> clazz = Class.forName(StringCrypto.encodeText(""));
            // clazz is passed as the receiver, which invoke ignores for a static method.
            clazz.getMethod(StringCrypto.encodeText(""), String.class, String.class, String.class).invoke(clazz, callTypeName, callTypeMethod, callTypeParam);
            result = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return result;
    }

    public static UnityActivity ins = new UnityActivity();

    private UnityActivity(){}

    public Activity activity;

    public Activity getActivity(){
        // A failed lookup leaves the field null, so the next call tries the lookup again.
        if (activity == null){
            try {
                Class<?> cls=Class.forName(StringCrypto.encodeText(""));
                Field field=cls.getDeclaredField(StringCrypto.encodeText(""));
                // The field is read statically; the argument to get is ignored for a static field.
                activity = (Activity) field.get(cls);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }

        return activity;
    }
}
