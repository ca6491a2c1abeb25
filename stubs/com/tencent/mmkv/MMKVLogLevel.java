// Stand-in for MMKV's MMKVLogLevel, the levels of the store's log (lowest first).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
