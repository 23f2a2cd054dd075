/*
 * Unchecked exception that pairs a message or cause with a string code, which callers read back
 * through getCode. The tests compare such codes, for example 1003, 1010 and 2001.
 */
package fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset;

/**
 * Sovelluksen poikkeus, joka kantaa virhekoodin.
 */
public class AppException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Virhekoodi */
    private final String code;

    public AppException(String message, String code) {
        super(message);
        this.code = code;
    }

    public AppException(String message, Throwable cause, String code) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The message stays null here, so only the code identifies the error.
     */
    public AppException(String code) {
        super();
        this.code = code;
    }

    /**
     * Throwable(cause) sets the message to cause.toString() when the cause is non-null.
     */
    public AppException(Throwable cause, String code) {
        super(cause);
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
