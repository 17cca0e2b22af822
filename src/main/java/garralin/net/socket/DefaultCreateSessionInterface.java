package garralin.net.socket;

import java.security.SecureRandom;

/**
 * Makes random session ids of letters and digits that the container does not hold yet.
 */
public class DefaultCreateSessionInterface implements CreateSessionIDInterface {

  private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

  private SecureRandom random = new SecureRandom();

  public int getLength() {
    return 32;
  }

  public String createSessionID(SessionIDContainer container, int length) {
    String sessionID;
    do {
      StringBuilder sb = new StringBuilder(length);
      for (int i = 0; i < length; i++) {
        sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
      }
      sessionID = sb.toString();
    } while (container.isExist(sessionID));
    return sessionID;
  }

}
