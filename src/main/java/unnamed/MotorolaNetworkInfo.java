package unnamed;

/**
 * Reads cell network identity from system properties. Every reader sets lookupFailed and returns
 * -1 on failure, so the flag reflects only the most recent call.
 */
public class MotorolaNetworkInfo extends LocationSpotter {
    /**
     * Reads the cell id from the CellID system property; -1 if it is missing or not a number.
     */
    public final int readCellIdProperty() {
        int result;
        String value;

        if ((value = System.getProperty("CellID")) != null) {
            lookupFailed = false;
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                lookupFailed = true;
                result = -1;
            }
        } else {
            lookupFailed = true;
            result = -1;
        }
        return result;
    }

    /**
     * Calls readCellIdProperty, so printing this object also overwrites lookupFailed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MOTOROLA (");
        buffer.append(readCellIdProperty());
        buffer.append(')');
        return buffer.toString();
    }

    public void startGps(int interval, int timeout, int maxAge) {
        Log.println("This should not run");
    }

    /**
     * Reads the mobile network code from the IMSI system property; -1 if it is missing or not a number.
     */
    public final int readMncProperty() {
        int networkCode;
        String imsi;
        // An empty IMSI is treated the same as a missing one.
        if ((imsi = System.getProperty("IMSI")) == null || imsi.equals("")) {
            lookupFailed = true;
            networkCode = -1;
        } else {
            lookupFailed = false;
            // Country codes (and networks) whose network codes have three digits
            try {
                // The IMSI begins with three country digits followed by the network code. An IMSI
                // starting 31041 gives country 310, which is listed, so the code is 041 = 41. An
                // IMSI starting 23415 gives country 234, which is not listed, so the code is 15.
                int country = Integer.parseInt(imsi.substring(0, 3));
                // && binds tighter than ||, so the extra digit checks apply only to countries 302
                // and 374.
                if ((country == 365) ||
                        (country == 344) ||
                        (country == 722) ||
                        (country == 342) ||
                        (country == 348) ||
                        (country == 346) ||
                        (country == 732) ||
                        (country == 708) ||
                        (country == 338) ||
                        (country == 334) ||
                        (country == 376) ||
                        (country == 310) ||
                        (country == 311) ||
                        (country == 316) ||
                        (country == 302) && (imsi.substring(3, 5).equals("65")) ||
                        (country == 374) &&
                                (imsi.substring(3, 5).equals("13") || imsi.substring(3, 5).equals("14"))) {
                    //MNC is three digits long
                    networkCode = Integer.parseInt(imsi.substring(3, 6));
                } else {
                    //MNC is two digits long
                    networkCode = Integer.parseInt(imsi.substring(3, 5));
                }
            } catch (NumberFormatException e) {
                lookupFailed = true;
                networkCode = -1;
            }
        }
        return networkCode;
    }

    /**
     * Reads the location area code from the LocAreaCode system property; -1 if it is missing or not a number.
     */
    public final int readLaiProperty() {
        int result;
        String value = System.getProperty("LocAreaCode");
        if (value != null) {
            lookupFailed = false;
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                lookupFailed = true;
                result = -1;
            }
        } else {
            lookupFailed = true;
            result = -1;
        }
        return result;
    }

    /**
     * Reads the mobile country code from the first three digits of the IMSI system property.
     */
    public final int readMccProperty() {
        int result;
        String imsi;
        // An empty IMSI is treated as missing, as in readMncProperty.
        if ((imsi = System.getProperty("IMSI")) != null && !imsi.equals("")) {
            lookupFailed = false;
            try {
                result = Integer.parseInt(imsi.substring(0, 3));
            } catch (NumberFormatException e) {
                lookupFailed = true;
                result = -1;
            }
        } else {
            lookupFailed = true;
            result = -1;
        }
        return result;
    }
}
