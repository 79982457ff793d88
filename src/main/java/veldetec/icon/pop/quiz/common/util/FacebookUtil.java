/*
 * Holds only a log tag constant naming this class.
 */
package veldetec.icon.pop.quiz.common.util;

public class FacebookUtil {
    public static final String TAG = "FacebookUtil";
}
