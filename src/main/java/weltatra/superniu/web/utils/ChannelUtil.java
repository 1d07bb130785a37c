package weltatra.superniu.web.utils;

import android.content.Context;

import weltatra.superniu.android.sdk.util.UiUtils;

/**
 * The extended channel: the manifest's WELTATRA_CHANNEL, "" when there is none.
 */
public class ChannelUtil {
    private static ChannelUtil instance;

    public static ChannelUtil getInstance() {
        if (instance == null) {
            instance = new ChannelUtil();
        }
        return instance;
    }

    public String getExtendChannel(Context context) {
        return UiUtils.getChannelName(context);
    }
}
