package weltatra.superniu.android.niusdklib.model;

import org.json.JSONObject;

import weltatra.superniu.android.sdk.model.OrderInfo2;

/**
 * Answer to an order request: OrderInfo2 under the names the order code reads.
 */
public class ApiResult extends OrderInfo2 {

    public ApiResult(JSONObject json) {
        super(json);
    }

    public String getResultCode() {
        return getErrCode();
    }

    public String getSuccessMessage() {
        return getMsg();
    }

    public String getMessage() {
        return getErrorMessage();
    }
}
