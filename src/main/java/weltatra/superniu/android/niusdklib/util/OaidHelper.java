/*
 * Fetches the device OAID through the OAID library's DeviceID and reports it to an OaidCallback as
 * the query fragment "oaid=<value>&vaid=&aaid=". This is the same shape RequestParams uses as the
 * default for its stored identifier.
 */
package weltatra.superniu.android.niusdklib.util;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidHelper {
	private OaidCallback listener;

	public OaidHelper(OaidCallback listener) {
		this.listener = listener;
	}

	public void requestOaid(Context context) {
		DeviceID.getOAID(context, new IGetter() {
			@Override
			public void onOAIDGetComplete(String result) {
				String idstext = "oaid="+result+"&vaid=&aaid=";
				if (OaidHelper.this.listener != null){
					SdkLog.logInfo("设备码", "idstext:"+idstext);
					OaidHelper.this.listener.onIdsValid(idstext);
				}
			}

			@Override
			public void onOAIDGetError(Exception e) {
				// The callback still fires on error, with all three values empty, so callers
				// handle both outcomes through a single path.
				String idstext = "oaid="+""+"&vaid="+""+"&aaid="+"";
				if (OaidHelper.this.listener != null){
					SdkLog.logInfo("设备码", "获取失败:"+idstext);
					OaidHelper.this.listener.onIdsValid(idstext);
				}
			}
		});
	}

	public interface OaidCallback {

		void onIdsValid(String idstext);
	}
}
