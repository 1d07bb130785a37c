/*
 * Pretty-prints JSON for logs with a single character scan. It adds a newline after each opening
 * bracket or brace and each comma, and one tab per open level at the start of each line.
 * Characters inside string values are split the same way, since quotes are not tracked.
 */
package weltatra.superniu.android.niusdklib.network.log;

public class JsonFormatter {
    /** * 返回json的缩进字符串 **/
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    /** * 返回格式化JSON字符串。 * * @param json 未格式化的JSON字符串。 * @return 格式化的JSON字符串。 */
    public static String format(String json) {
        // For example, {"a":[1,2]} becomes "{", tab "a":[, two tabs "1,", two tabs "2", tab "]",
        // then "}", each on its own line.
        StringBuffer result = new StringBuffer();
        int length = json.length();
        int number = 0;
        char key = 0;
        // 遍历输入字符串。
        for (int i = 0; i < length; i++) {
            // 1、获取当前字符。
            key = json.charAt(i);
            // 2、新行开头，如果有缩进，先打印缩进字符串。
            if ((number > 0) && (result.charAt(result.length() - 1) == '\n')) {
                result.append(indent(number));
            }

            // 3、前方括号、前花括号：打印当前字符和换行，缩进次数增加一次。
            if ('[' == key || '{' == key) {
                result.append(key + "\n");
                number++;
                continue;
            }

            // 4、后方括号、后花括号：前面换行，缩进次数减少一次，打印缩进和当前字符。
            if (']' == key || '}' == key) {
                result.append("\n");
                number--;
                result.append(indent(number));
                result.append(key);
                continue;
            }

            // 5、逗号：后面换行，不改变缩进次数。
            if (',' == key) {
                result.append(key + "\n");
                continue;
            }

            result.append(key);
        }
        return result.toString();
    }
}
