package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Reads cell data from a local loopback socket. Each query sends a
 * one-character command and reads the reply as a number.
 */
public class LocalLoopbackProbe extends LocationSpotter {
	private int mode = 0;

	private static byte[] data = new byte[10];
	private static final byte[] cellIdCommand = "0".getBytes(); // TYPE_CELL_ID
	private static final byte[] lacCommand = "1".getBytes(); // TYPE_LAC
	private static final byte[] countryCodeCommand = "2".getBytes(); // TYPE_MCC
	private static final byte[] networkIdCommand = "3".getBytes(); // TYPE_MNC

	public final int readMncProperty() {
		try {
			String protocolNetworkId;
			int parenthesis;

			// Try Nokia specific property first
			if (mode == 2
					&& (protocolNetworkId = System
							.getProperty("com.nokia.mid.networkid")) != null) {

				// Keep only the part before the first space
				if ((parenthesis = protocolNetworkId.indexOf(' ')) >= 0) {
					lookupFailed = false;
					return Integer.parseInt(protocolNetworkId.substring(0,
							parenthesis));
				}

				// Keep only the part before an opening bracket
				if ((parenthesis = protocolNetworkId.indexOf('(')) >= 0) {
					lookupFailed = false;
					return Integer.parseInt(protocolNetworkId.substring(0,
							parenthesis));
				}

			}

			return Integer.parseInt(sendCommand(networkIdCommand));

		} catch (final NumberFormatException nfe) {
			lookupFailed = true;
			return -1;
		}
	}

	public final int readLaiProperty() {
		try {
			String locationAreaCode;

			// Try device property first
			if (mode == 2
					&& (locationAreaCode = System.getProperty("")) != null
					&& !locationAreaCode.equals("")) {
				lookupFailed = false;
				return Integer.parseInt(locationAreaCode);
			}
			return Integer.parseInt(sendCommand(lacCommand));

		} catch (final NumberFormatException nfe) {
			lookupFailed = true;
			return -1;
		}
	}

	public LocalLoopbackProbe(final int mode) {
		this.mode = mode;
	}

	/**
	 * Get the current cell ID by sending the cell id command to the local
	 * port.
	 * 
	 * @return cell id or -1.
	 */
	public final int readCellIdProperty() {
		try {
			String cellID;

			// Try Nokia specific property first
			if (mode == 2
					&& (cellID = System.getProperty("com.nokia.mid.cellid")) != null
					&& !cellID.equals("")) {

				lookupFailed = false;
				return Integer.parseInt(cellID);
			}
			return Integer.parseInt(sendCommand(cellIdCommand));
		} catch (final NumberFormatException nfe) {
			lookupFailed = true;
			return -1;
		}
	}

	/**
	 * Get the current MCC (Mobile Country Code).
	 * 
	 * @return The MCC (Mobile Country Code) or -1
	 */
	public final int readMccProperty() {
		try {
			String countryCode;

			// Try Nokia specific property first
			if (mode == 2
					&& (countryCode = System
							.getProperty("com.nokia.mid.countrycode")) != null
					&& !countryCode.equals("")) {
				lookupFailed = false;
				return Integer.parseInt(countryCode);
			}

			return Integer.parseInt(sendCommand(countryCodeCommand));

		} catch (final NumberFormatException nfe) {
			lookupFailed = true;
			return -1;
		}
	}

	public void startGps(final int interval, final int timeout, final int maxAge) {
	}

	public String toString() {
		final StringBuffer id = new StringBuffer();
		id.append("LocalLoopbackV");
		id.append(mode);
		id.append(" (");
		if (lookupFailed)
			id.append("failed!,");
		id.append(readCellIdProperty());
		id.append(')');
		return id.toString();
	}

	private synchronized String sendCommand(final byte[] command) {
		int pos = 0;
		byte read = 0;
		String dataString = "-1";

		try {
			final StreamConnection conn = (StreamConnection) Connector
					.open("socket://127.0.0.1:8100");
			final OutputStream out = conn.openOutputStream();
			final InputStream in = conn.openInputStream();
			out.write(command, 0, command.length);
			out.flush();
			while ((read = (byte) in.read()) >= 0)
				data[pos++] = read;
			dataString = new String(data, 0, pos);
			out.close();
			in.close();
			conn.close();
			lookupFailed = false;
			return dataString;
		} catch (final Exception e) {
			Log.logThrowableWithContext("LLLv3.sendCmd", e);
			lookupFailed = true;
		}
		return dataString;
	}

}
