/*
 * Builds OAuth 1.0 request parameters and computes HMAC-SHA1 signatures. The key-taking
 * constructor seeds the map with timestamp, nonce, signature method, version and consumer key.
 * Callers add more through setParameter, then read either the full sorted, URL-encoded parameter
 * string or an Authorization header holding only the oauth_ entries. hmacSha1 is standalone and
 * returns null on any exception.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public final class OAuthSigner {
    
  private Hashtable params;
  private static final Random nonceSource = new Random();
    
  public OAuthSigner() {
  } 
    
  /**
   * HMAC with SHA-1 and a 64-byte block: long keys are hashed to 20 bytes first, shorter ones are
   * zero-padded, and the result is SHA1((key^opad) || SHA1((key^ipad) || message)).
   */
  public static byte[] hmacSha1(String baseString, String secretKey) {                    
    try {
      int length = secretKey.length();
      int blocksize = 64;
      byte[] ipad = new byte[blocksize];
      byte[] opad = new byte[blocksize];
      byte[] keyb = new byte[blocksize];
      byte[] key = null;

      Sha1 sha1 = new Sha1();

      // The threshold is on the character count; keys of 64 characters or fewer are copied byte
      // for byte using the platform default encoding.
      if (secretKey.length() > blocksize) {
        try {
          // Encoding names are tried in order, UTF-8, then UTF8, then the platform default; the
          // message below is encoded the same way.
          key = secretKey.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
          try {
            key = secretKey.getBytes("UTF8");
          } catch (Exception e2) {
            key = secretKey.getBytes(); // Use platform default
          }
        }
        byte[] digest = sha1.digest(key);
        length = digest.length;
        for (int i = 0; i < length; ++i) {
          keyb[i] = digest[i];
        }
      } else {
        key = secretKey.getBytes(); 
        for (int i = 0; i < key.length; ++i) {
            keyb[i] = key[i];
        }
      }
      for (int i = length; i < blocksize; ++i) {
        keyb[i] = 0x00;
      }
      for (int i = 0; i < blocksize; ++i) {
        ipad[i] = (byte) (0x36 ^ keyb[i]);
        opad[i] = (byte) (0x5C ^ keyb[i]); 
      }
      byte[] message = null; 
      try {
        message = baseString.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        try {
          message = baseString.getBytes("UTF8");
        } catch (Exception e2) {
          message = baseString.getBytes(); // Use platform default
        }
      }

      byte[] ipadmes = concat(ipad, message);
      byte[] h1 = sha1.digest(ipadmes);
      byte[] opadh1 = concat(opad, h1);

      return sha1.digest(opadh1);
    } catch (Exception e) {
        return null;
    }    
  }
  
  /**
   * Returns a new array with a's bytes followed by b's; 64 pad bytes plus a 20-byte digest give
   * 84.
   */
  private static byte[] concat(final byte[] a, final byte[] b) {
    byte[] c = new byte[a.length + b.length];
    int i;    
    for (i = 0; i < a.length; i++) {
        c[i] = a[i];
    }
    for (i = 0; i < b.length; i++) {
        c[i + a.length] = b[i];
    }   
    return c;
  }     
 
  public OAuthSigner(String consumerKey) {
    if (consumerKey == null) {
      throw new IllegalArgumentException("Consumer key must not be empty/null");
    }    
    consumerKey = consumerKey.trim();
    if (consumerKey.length() == 0) {
      throw new IllegalArgumentException("Consumer key must not be empty/null");
    }
    this.params = new Hashtable();
    this.params.put("oauth_timestamp", timestamp());
    this.params.put("oauth_signature_method", "HMAC-SHA1");      
    this.params.put("oauth_version", "1.0");
    // Milliseconds and a random number, so two requests in the same second get different nonces
    this.params.put("oauth_nonce", String.valueOf(System.currentTimeMillis()) + nonceSource.nextInt());
    this.params.put("oauth_consumer_key", consumerKey);    
        
  }
    
  public final String toParameterString() {    
  	// returns the sorted, encoded parameter string
    final StringBuffer buf = new StringBuffer();
    // Keys are sorted before encoding, and each key and value is percent-encoded and joined as k=v
    // with '&', giving for example a=1&b=2.
    final String[] sortedKeys = sortedKeys();
    for (int i = 0; i < sortedKeys.length; ++i) {      
      buf.append(UrlEncoder.encode(sortedKeys[i],"UTF-8"));
      buf.append('=');
      buf.append(UrlEncoder.encode((String)this.params.get(sortedKeys[i]),"UTF-8"));
      if (i+1 < sortedKeys.length) {
        buf.append('&');
      }
    }
    return buf.toString();
  }
    
  public final String toAuthHeader() {
  	// returns the authorization header string
    final StringBuffer buf = new StringBuffer();
    buf.append("OAuth ");

    final String[] sortedKeys = sortedKeys();
    for (int i = 0; i < sortedKeys.length; ++i) {
      // Only oauth_ keys go into the header, keys unencoded and values encoded; each entry ends
      // with ", " and the final two characters are trimmed off.
      if (sortedKeys[i].startsWith("oauth_")) {
        buf.append(sortedKeys[i]);
        buf.append('=');
        buf.append('"');
        buf.append(UrlEncoder.encode((String)this.params.get(sortedKeys[i]),"UTF-8"));
        buf.append("\", ");
      }
    }
    return buf.toString().substring(0,buf.length()-2);
  }
  
  public final void setParameter(String key, String value) {
    params.put(key, value);
  }
    
  private String[] sortedKeys() {
    int i = 0;
    String[] keys = new String[this.params.size()];
    
    for (Enumeration e = this.params.keys(); e.hasMoreElements(); ) {            
      String key = (String)e.nextElement();
      keys[i++] = key;
    }
    // QuickSort receives inclusive bounds, from 0 to length - 1.
    new QuickSort().sort(keys, 0, keys.length - 1);
    return keys;
  }
  
  /**
   * Seconds since the epoch, as a decimal string.
   */
  private static String timestamp() {
    return String.valueOf(System.currentTimeMillis() / 1000); 
  }
}
