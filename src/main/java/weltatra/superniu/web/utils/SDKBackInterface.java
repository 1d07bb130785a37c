package weltatra.superniu.web.utils;

/**
 * What the game screen tells its host of the SDK's results.
 */
public interface SDKBackInterface {
    void initCompete();

    void initFailure();

    void loginSuc(String msg);

    void loginFailure(String msg);

    void paySuc(String msg);

    void payFailure(String msg);
}
