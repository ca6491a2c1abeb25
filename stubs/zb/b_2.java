// Stand-in for MMKV's MMKVHandler (obfuscated zb.b_2): a = mmkvLog, d = wantLogRedirecting,
// b = onMMKVCRCCheckFail, c = onMMKVFileLengthError.
package zb;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface b_2 {

    void a(MMKVLogLevel level, String file, int line, String function, String message);

    boolean d();

    MMKVRecoverStrategic b(String mmapId);

    MMKVRecoverStrategic c(String mmapId);
}
