/*
 * A class with no same-named twin, for which the action is refused.
 */
package demo;

public class Lonely {
}
