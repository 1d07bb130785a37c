package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.sdk.model.BaseResponse;

/**
 * Base of the data objects inside a server answer.
 */
public abstract class BaseDto extends BaseResponse {
}
