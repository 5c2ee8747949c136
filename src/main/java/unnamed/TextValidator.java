package unnamed;

/**
 * Decides whether the text of an input field is valid.
 */
public interface TextValidator {

    /**
     * Returns true when the given text passes this validator's check.
     */
    public boolean hasName(String text);
}
