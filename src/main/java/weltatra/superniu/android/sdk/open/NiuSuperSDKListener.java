package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

/**
 * Results of the SDK's jobs for the game: a code (66173000 login, 66173001 logout, 66173003 paid, 66173005 init,
 * 66173006 init failed, 66173009 login failed, 66173010 exit, 66173012 back to game, 66173013 pay failed) and a
 * bundle with the message under "supersdkmsg".
 */
public interface NiuSuperSDKListener {
    void finishProcess(int code, Bundle bundle);
}
