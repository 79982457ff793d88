/*
 * Declares an empty public class with no fields or methods.
 */
package veldetec.icon.pop.quiz.common.facebook;

public class FacebookUtils {
}
