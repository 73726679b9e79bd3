/*
 * Abstract unit of work whose subclasses supply run.
 */
package www.com.library.util;

public abstract class Task {
    public abstract void run();
}
