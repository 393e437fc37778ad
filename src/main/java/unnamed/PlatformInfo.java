/*
 * Classifies the running device into one of the PLATFORM_ byte codes from the
 * microedition.platform property, falling back to a Sony Ericsson version property, and logs the
 * result. The code is kept in a static field that stays PLATFORM_UNKNOWN until init runs, so init
 * must come before getPlatform.
 */
package unnamed;

public final class PlatformInfo {

  public static final byte PLATFORM_UNKNOWN = 0x0;
  public static final byte PLATFORM_WTK = 0x1;
  public static final byte PLATFORM_EMULATOR = 0x2;
  public static final byte PLATFORM_J2ME = 0x3;
  public static final byte PLATFORM_NOKIA = 0x4;
  public static final byte PLATFORM_SE = 0x5;
  public static final byte PLATFORM_SAMSUNG = 0x6;
  public static final byte PLATFORM_JAVA = 0x7;
  public static final byte PLATFORM_BLACKBERRY = 0x8;

  private static byte platform = PLATFORM_UNKNOWN;

  public static void init() {
    // Tests run in order and the first match wins, so a value starting with j2me counts as J2ME
    // even if it also contains Nokia; several different strings map to PLATFORM_JAVA.
    final String mp = System.getProperty("microedition.platform");
    if (mp.startsWith("j2me")) {
      platform = PLATFORM_J2ME;
    }
    else if (mp.indexOf("Nokia") != -1) {
      platform = PLATFORM_NOKIA;
    }
    else if (mp.indexOf("Samsung") != -1) {
      platform = PLATFORM_SAMSUNG;
    }
    else if (mp.startsWith("Jbed")) {
      platform = PLATFORM_JAVA;
    }
    else if (mp.equals("SunMicrosystems_wtk")) {
      platform = PLATFORM_WTK;
    }
    else if (mp.startsWith("MicroEmulator")) {
      platform = PLATFORM_EMULATOR;
    }
    else if (mp.indexOf("intent JTE") != -1) {
      platform = PLATFORM_JAVA;
    }
    else if (mp.startsWith("HTC Touch")) {
      platform = PLATFORM_JAVA;
    }
    else if (mp.startsWith("RIM") || mp.startsWith("BlackBerry")) {
      platform = PLATFORM_BLACKBERRY;
    }
    else {
      try {
        final String jp = System.getProperty("com.sonyericsson.java.platform");
        // Consulted only when no platform string matched; the version is read from the text after
        // the first three characters.
        if (jp != null && jp.length() > 3) {
          final String s = jp.substring(3);
          if (jp.startsWith("JP-")) {
            // accept "JP-major[.minor[...]]" from version 7.3 on
            int major=0, minor=0;
            final int i = s.indexOf('.');
            // Worked: JP-8.4.2 gives s = 8.4.2, i = 1, major 8, k = 3 and minor 4, so SE; JP-7.2
            // gives major 7 and minor 2, which does not set SE.
            if (i == -1) major = Integer.parseInt(s);
            else {
              major = Integer.parseInt(s.substring(0, i));
              int k = s.indexOf('.', i + 1);
              if (k == -1) k = s.length();
              minor = Integer.parseInt(s.substring(i + 1, k));
            }
            if (major > 7 || major == 7 && minor >= 3) {
              platform = PLATFORM_SE;
            }
          }
        }
      }
      catch (Exception e) {
        // A non-numeric version part makes parseInt throw, and the platform is then left unknown.
        platform = PLATFORM_UNKNOWN;
      }
    }
    if (platform != PLATFORM_UNKNOWN) {
      // For Sony Ericsson the log shows the version property, otherwise the platform string; an
      // unidentified device logs both properties instead.
      Log.println("Platform: " + (platform != PLATFORM_SE ? mp : System.getProperty("com.sonyericsson.java.platform")));
    }
    else Log.println("Unidentified:\n" + describeProperties());
  }

  public static final byte getPlatform() {
    return platform;
  }

  public static final String describeProperties() {
    final StringBuffer description = new StringBuffer();
    description.append("microedition.platform");
    description.append(": ");
    description.append(System.getProperty("microedition.platform"));
    description.append("\n");
    description.append("com.sonyericsson.java.platform");
    description.append(": ");
    description.append(System.getProperty("com.sonyericsson.java.platform"));
    return description.toString();
  }

}
