/*
 * Empty abstract supertype extended by Response2 and by UpdateInfo.
 */
package weltatra.superniu.android.sdk.model;

public abstract class BaseResponse {
}
