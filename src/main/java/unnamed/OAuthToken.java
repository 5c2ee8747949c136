/*
 * Holds a non-blank OAuth token and secret and saves or loads them through a PersistentStore under
 * ids 9 and 10. The constructor trims both values and rejects empty ones. restoreFrom returns null
 * unless both stored strings are non-empty, so clearStored's empty strings make a later restore
 * return null. The StoreListener callbacks do nothing.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class OAuthToken implements StoreListener {
    private String token;
    private String secret;
    public final void saveTo(PersistentStore store) {
        // Both fields are checked again before writing. A RecordStoreException from either write
        // is caught and ignored, so the caller cannot tell whether both values reached the store.
        if (token == null || token.length() == 0) {
            throw new IllegalArgumentException("Secret, token, must not be empty/null");
        }
        if (secret == null || secret.length() == 0) {
            throw new IllegalArgumentException("Secret, token, must not be empty/null");
        }
        try {
            store.writeString(this.token, 9);
            store.writeString(this.secret, 10);
        }
        catch (RecordStoreException ex) {}
    }
    public static void clearStored(final PersistentStore persistentStore) {
        try {
            persistentStore.writeString("", 9);
            persistentStore.writeString("", 10);
        }
        catch (RecordStoreException ex) {}
    }
    /**
     * The n argument is unused; a store failure is rethrown as a new RecordStoreException without
     * the original's message.
     */
    public static OAuthToken restoreFrom(final PersistentStore persistentStore, final int n) throws RecordStoreException {
        try {
            final String token = persistentStore.readString(9);
            final String secret = persistentStore.readString(10);
            // Stored values are not trimmed here, but the constructor trims them, so a stored
            // token made only of spaces passes this check and then the constructor throws
            // IllegalArgumentException.
            if (token != null && token.length() != 0 && secret != null) {
                final int length = secret.length();
                if (length != 0) {
                    return new OAuthToken(token, secret);
                }
            }
            return null;
        }
        catch (RecordStoreException ex) {
            throw new RecordStoreException();
        }
    }
    public OAuthToken(String token, String secret) {
        // The trimmed value is assigned back inside the condition, so the field keeps the trimmed
        // form, e.g. " abc " becomes "abc".
        if (token == null || (token = token.trim()).length() == 0) {
            throw new IllegalArgumentException("Token must not be empty/null");
        }
        if (secret == null || (secret = secret.trim()).length() == 0) {
            throw new IllegalArgumentException("Secret must not be empty/null");
        }
        this.token = token;
        this.secret = secret;
    }
    public final String getToken() {
        return this.token;
    }
    public final String getSecret() {
        return this.secret;
    }
    public final String toString() {
        return new StringBuffer().append("oauth_token: ").append(this.token).append(" oauth_token_secret: ").append(this.secret).toString();
    }
    public final void onStoreCreated(final PersistentStore persistentStore) {
    }
    public final void onVersionChanged(final String s, final PersistentStore persistentStore) {
    }
}
