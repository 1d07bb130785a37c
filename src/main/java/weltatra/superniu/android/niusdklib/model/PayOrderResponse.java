package weltatra.superniu.android.niusdklib.model;

import org.json.JSONObject;

/**
 * Answer to a secure order: the order's result, id and sign as ApiResult reads them, the pay string ("info")
 * and the pay token ("paytoken").
 */
public class PayOrderResponse extends ApiResult {
    private final String payInfo;
    private final String payToken;

    public PayOrderResponse(JSONObject json) {
        super(json);
        payInfo = json.optString("info");
        payToken = json.optString("paytoken");
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayToken() {
        return payToken;
    }
}
