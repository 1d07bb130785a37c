/*
 * Ten numbered action constants accepted by WeltatraSuper.reportAction.
 */
package weltatra.superniu.android.sdk.open;

/**
 * 行为打点枚举类
 */

public enum NiuSuperActionType {
    ACTION_1,
    ACTION_2,
    ACTION_3,
    ACTION_4,
    ACTION_5,
    ACTION_6,
    ACTION_7,
    ACTION_8,
    ACTION_9,
    ACTION_10,
}
