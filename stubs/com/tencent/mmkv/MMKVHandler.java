// Stand-in for MMKV's MMKVHandler. The two recovery callbacks keep their short names, b for a
// failed CRC check (onMMKVCRCCheckFail) and c for a short file (onMMKVFileLengthError), as the MMKV
// stand-in calls them.
package com.tencent.mmkv;

public interface MMKVHandler {

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);

    boolean wantLogRedirecting();

    MMKVRecoverStrategic b(String mmapId);

    MMKVRecoverStrategic c(String mmapId);
}
