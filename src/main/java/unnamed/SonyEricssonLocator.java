/*
 * Reads the current cell's area code, MCC, MNC and cell id from phone system properties, parsing
 * the area code and cell id as hex and MCC and MNC as decimal. Each read clears lookupFailed and
 * sets it again if parsing fails, returning -1 in that case.
 */
package unnamed;

public final class SonyEricssonLocator extends LocationSpotter {
    
    /**
     * This calls readCellIdProperty, which overwrites lookupFailed. The "failed!" marker therefore reflects
     * whatever lookup ran before this one.
     */
    public final String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("SONY (");
        if(lookupFailed)
            stringbuffer.append("failed!,");
        // Typical output is SONY (6699).
        stringbuffer.append(readCellIdProperty());
        stringbuffer.append(')');
        return stringbuffer.toString();
    }

    /**
     * GPS is not supported here, so the call has no effect.
     */
    public final void startGps(int interval, int timeout, int maxAge) {
    }

    public final int readLaiProperty() {
        try{
            lookupFailed = false;
            // Integer.parseInt also throws NumberFormatException for a null string, so a missing
            // property gives -1 as well. Example: 1A2B parses to 6699.
            return Integer.parseInt(System.getProperty("com.sonyericsson.net.lac"), 16);
        }catch(NumberFormatException _ex){
            lookupFailed = true;
            return -1;
        }
    }

    public final int readMccProperty() {
        try{
            lookupFailed = false;
            // Decimal parse, unlike the area code and cell id reads.
            return Integer.parseInt(System.getProperty("com.sonyericsson.net.cmcc"));
        }catch(NumberFormatException _ex){
            lookupFailed = true;
            return -1;
        }
    }

    public final int readMncProperty() {
        try{
            lookupFailed = false;
            return Integer.parseInt(System.getProperty("com.sonyericsson.net.cmnc"));
        }catch(NumberFormatException _ex){
            lookupFailed = true;
            return -1;
        }
    }

    public final int readCellIdProperty() {
        try {
            lookupFailed = false;
            return Integer.parseInt(System.getProperty("com.sonyericsson.net.cellid"), 16);
        } catch(NumberFormatException _ex) {
            lookupFailed = true;
            return -1;
        }
    }

}
