/*
 * An empty demo.Greeter; the tests generate shadows into it from its same-named twin.
 */
package demo;

public class Greeter {
}
