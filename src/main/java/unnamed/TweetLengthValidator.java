package unnamed;

/**
 * A tweet is valid up to 140 characters.
 */
final class TweetLengthValidator implements TextValidator {

    public final boolean hasName(String text) {
        // A null text throws; exactly 140 characters still passes.
        return text.length() <= 140;
    }
}
