/*
 * Formats an exception and its cause chain into one multi-line string. toStackTraceString collects
 * the chain, takes each throwable's "at" lines from getStackFrames, and uses removeCommonFrames to
 * trim the frames a deeper throwable shares with its wrapper. It then joins the headers and frame
 * lines with the platform line separator. The deepest cause is printed first, and each outer
 * wrapper follows it under a " Caused by: " header.
 */
package weltatra.superniu.android.niusdklib.trace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 将异常及其原因链格式化为堆栈字符串，去除与外层异常重复的堆栈行
 */
public class ThrowableFormatter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String toStackTraceString(Throwable throwable) {
        List<Throwable> throwables = new ArrayList<>();
        // Stops at the end of the chain or at a throwable already collected, so a cause cycle
        // cannot loop forever. A null argument leaves the list empty, and get(size - 1) then
        // throws IndexOutOfBoundsException.
        while (throwable != null && !throwables.contains(throwable)) {
            throwables.add(throwable);
            throwable = throwable.getCause();
        }
        int size = throwables.size();
        List<String> frames = new ArrayList<>();
        String stackTrace;
        List<String> nextTrace = getStackFrames(throwables.get(size - 1));
        // Walks from the deepest cause (index size - 1) out to the original throwable (index 0),
        // fetching the next outer trace one step early so the current trace can be trimmed against
        // it. With A caused by B: B's frames are trimmed against A's and printed under B's plain
        // header, then all of A's frames follow under " Caused by: A".
        for (int i = size; --i >= 0; ) {
            List<String> trace = nextTrace;
            if (i != 0) {
                nextTrace = getStackFrames(throwables.get(i - 1));
                removeCommonFrames(trace, nextTrace);
            }
            if (i == size - 1) {
                stackTrace = throwables.get(i).toString();
            } else {
                stackTrace = " Caused by: " + throwables.get(i).toString();
            }
            frames.add(stackTrace);
            frames.addAll(trace);
        }

        StringBuilder builder = new StringBuilder();
        for (String element : frames) {
            builder.append(element).append(LINE_SEPARATOR);
        }
        return builder.toString();
    }

    /**
     * Aligns both traces at their last frame and walks backward in step, removing from causedTrace
     * each frame equal to the wrapper frame at the same distance from the end. A mismatch does not
     * end the walk. Removing at the current index leaves the indices still to visit valid, because
     * the walk moves toward the front. Example: caused [x, m, main] against wrapper [y, m, main]
     * leaves [x].
     */
    private static void removeCommonFrames(List<String> causedTrace,
                                           List<String> wrapperTrace) {
        int causedIndex = causedTrace.size() - 1;
        int wrapperIndex = wrapperTrace.size() - 1;
        while (causedIndex >= 0 && wrapperIndex >= 0) {
            String causedLine = causedTrace.get(causedIndex);
            String wrapperLine = wrapperTrace.get(wrapperIndex);
            if (causedLine.equals(wrapperLine)) {
                causedTrace.remove(causedIndex);
            }
            causedIndex--;
            wrapperIndex--;
        }
    }

    private static List<String> getStackFrames(Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        final String stackTrace = sw.toString();
        // StringTokenizer treats each character of the separator as its own delimiter and skips
        // empty tokens, so a two-character separator still splits the text into whole lines.
        final StringTokenizer frames = new StringTokenizer(stackTrace, LINE_SEPARATOR);

        List<String> result = new ArrayList<>();
        boolean matchingStarted = false;

        // 只收集第一段连续的 "at" 堆栈行
        while (frames.hasMoreTokens()) {
            final String token = frames.nextToken();
            final int at = token.indexOf("at");

            // A line counts as a frame when the first "at" in it has only whitespace before it.
            // The header, "Caused by" and "... n more" lines fail this test, so the loop ends at
            // the first such line once frames have begun.
            if (at != -1 && token.substring(0, at).trim().isEmpty()) {
                result.add(token);
                matchingStarted = true;
            } else if (matchingStarted) {
                break;
            }
        }
        return result;
    }
}
