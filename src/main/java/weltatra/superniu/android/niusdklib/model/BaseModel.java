package weltatra.superniu.android.niusdklib.model;

import org.json.JSONObject;

import weltatra.superniu.android.sdk.model.Response2;

/**
 * A server answer: "result" (1 = success) and "desc", as Response2 reads them.
 */
public class BaseModel extends Response2 {

    public BaseModel() {
    }

    public BaseModel(int code, String desc) {
        super(code, desc);
    }

    public BaseModel(JSONObject json) {
        fromJson(json);
    }

    public void fromJson(JSONObject json) {
        parseJson(json);
    }

    public int getStatus() {
        return getCode();
    }
}
