/*
 * A checked exception type with an optional detail message, which callers must catch or declare.
 */
package unnamed;

public class ThoughtException extends Exception {
    private static final long serialVersionUID = 1L;

    public ThoughtException() {
        super();
    }

    public ThoughtException(String detailMessage) {
        super(detailMessage);
    }
}
