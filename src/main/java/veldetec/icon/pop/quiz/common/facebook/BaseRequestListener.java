/*
 * Declares an empty abstract base type with no fields or methods.
 */
package veldetec.icon.pop.quiz.common.facebook;

public abstract class BaseRequestListener {
}
