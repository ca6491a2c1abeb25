/*
 * Static wrapper around one shared MMKV instance that stores values for callers passing only
 * primitives, strings and byte arrays, with booleans passed as 0/1 ints. The call order is fixed:
 * setMainActivity, then Init, then any getter or setter. Until Init has run, defKV is null and
 * every accessor throws NullPointerException. Init also registers a handler that sends MMKV's own
 * log output to Android Log at the matching level.
 */
package com.solbevio.mmkv;

import android.app.Activity;
import android.util.Log;

import com.raldavio.shoot2048.free.StringCrypto;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import com.tencent.mmkv.MMKVHandler;

public class MMKVHelper {
    private static MMKV defKV;
    private static Activity currentactivity;

    public static void setMainActivity(Activity activity){
        currentactivity = activity;
    }

    public static void Init(String path, String mmap){
        // The stored activity is the context here, path is the storage root, and LevelInfo sets
        // the minimum library log level.
        MMKV.initialize(currentactivity, path, MMKVLogLevel.LevelInfo);
        // The mmap argument is passed unchanged as defaultMMKV's second parameter; every accessor
        // below works on this one instance.
        defKV = MMKV.defaultMMKV(1, mmap);
        // Registered after initialize; the handler is process-wide, not tied to defKV.
        MMKV.registerHandler(new MMKVHandler() {
            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
                StringBuilder builder = new StringBuilder();
                // The same separator goes between file, line, function and message.
                String space = StringCrypto.encodeText("");
                builder.append(file);
                builder.append(space);
                builder.append(line);
                builder.append(space);
                builder.append(function);
                builder.append(space);
                builder.append(message);
                // LevelNone is logged as an error too; a level matched by no case is not logged.
                switch (level) {
                    case LevelDebug:
                        Log.d(StringCrypto.encodeText(""), builder.toString());
                        break;
                    case LevelInfo:
                        Log.i(StringCrypto.encodeText(""), builder.toString());
                        break;
                    case LevelWarning:
                        Log.w(StringCrypto.encodeText(""), builder.toString());
                        break;
                    case LevelError:
                        Log.e(StringCrypto.encodeText(""), builder.toString());
                        break;
                    case LevelNone:
                        Log.e(StringCrypto.encodeText(""), builder.toString());
                        break;
                }
            }

            @Override
            public boolean wantLogRedirecting() {
                return true;
            }

            @Override
            public MMKVRecoverStrategic b(String mmapId) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public MMKVRecoverStrategic c(String mmapId) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }
        });
    }

    public static void SetInt(String key, int value){
        defKV.encode(key, value);
    }

    public static int GetInt(String key, int defaultValue){
        return defKV.decodeInt(key, defaultValue);
    }

    /**
     * Any nonzero int is stored as true, so SetBool(key, 2) followed by GetBool gives 1, not 2.
     */
    public static void SetBool(String key, int value){
        defKV.encode(key, value != 0);
    }

    /**
     * The int default becomes a boolean (nonzero is true), and the result is mapped back to 1 or
     * 0.
     */
    public static int GetBool(String key, int defaultValue){
        return defKV.decodeBool(key, defaultValue != 0)?1:0;
    }

    public static void SetDouble(String key, double value){
        defKV.encode(key, value);
    }

    public static double GetDouble(String key, double defaultValue){
        return defKV.decodeDouble(key, defaultValue);
    }

    public static void SetLong(String key, long value){
        defKV.encode(key, value);
    }

    public static long GetLong(String key, long defaultValue){
        return defKV.decodeLong(key, defaultValue);
    }

    /**
     * Gives 1 or 0 rather than a boolean, matching the int convention of GetBool.
     */
    public static int ContainsKey(String key){
        return defKV.containsKey(key) ? 1 : 0;
    }

    public static void RemoveValueForKey(String key){
        defKV.removeValueForKey(key);
    }

    public static void RemoveValuesForKeys(String[] keys){
        defKV.removeValuesForKeys(keys);
    }

    /**
     * Removes every key held by defKV, not just the keys written through this class.
     */
    public static void ClearAll(){
        defKV.clearAll();
    }

    public static void SetString(String key, String value){
        defKV.encode(key, value);
    }

    public static String GetString(String key, String defaultValue){
        return defKV.decodeString(key, defaultValue);
    }

    public static void SetFloat(String key, float value){
        defKV.encode(key, value);
    }

    public static float GetFloat(String key, float defaultValue){
        return defKV.decodeFloat(key, defaultValue);
    }

    public static byte[] GetBytes(String key, byte[] defaultValue){
        return defKV.decodeBytes(key, defaultValue);
    }

    public static void SetBytes(String key, byte[] value){
        defKV.encode(key, value);
    }

}
