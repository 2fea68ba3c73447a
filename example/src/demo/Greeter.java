/*
 * The class the tests expect as shadow sources: a constant, a protected field, a throwing
 * constructor and two methods.
 */
package demo;

import java.io.IOException;
import java.util.List;

public class Greeter {
    public static final String HELLO = "Hello, ";
    protected List<String> names;

    public Greeter(List<String> names, int times) throws IOException {
        this.names = names;
    }

    @Deprecated
    public final String greet(String name) throws IOException {
        return HELLO + name;
    }

    static int count() {
        return 0;
    }
}
