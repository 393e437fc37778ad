package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The thread that manages communication with the server.
 * For outgoing communication it continuously reads from the outgoing queue and writes to
 * the output stream. For incoming communication it continuously reads from
 * the input stream and adds to the incoming queue.
 */
public final class NetworkThread extends Thread {
    
    // STATIC VARS //
    public static String serverUrl = "socket://localhost:7777";

    private SocketConnection socket = null; // the connection to the server
    private DataOutputStream outputStream = null;
    private DataInputStream inputStream = null;
    private boolean closed = false; // true if this thread has been closed by close().
    private Vector outgoing; // : Vector<byte[]> // Vector with the commands to be sent
    // to the server.
    private Vector incoming; // : Vector<UpdateEvent> // Vector with the events received
    // from the server.
    private ObjectVector pendingIntIds; // : ObjectVector<Long> // int IDs resent on reconnect.
    private ObjectVector pendingLongIds;// ObjectVector<Long> // long IDs resent on reconnect.

    // The username/password we're authenticated with. Saved, so we can re-authenticate if
    // the connection to the server was interrupted.
    private String username = null;
    private String password = null;
    // The only NetworkThread that's allowed to exist within a VM.
    private static NetworkThread instance = null;
    // Number of bytes written to the server so far.
    private static int bytesSent = 0;

    // True if this thread has been temporarily suspended by pause().
    private boolean paused = false;

    // The listener that's notified of connection status changes (e.g. disconnect/reconnect).
    // See ConnectionListener for details.
    private static ConnectionListener listener = null;
    // The number of times a connection attempt or transfer failed.
    private int failCount = 0;
    // True if the network connection is live; false if an error occurred and the connection
    // has to be reinitialized.
    private boolean connected = false;
    // The session key obtained during authenticate().
    private volatile byte[] sessionKey = null;

    // The version of the protocol this connection is talking.
    public static int protocolVersion = 0;
    // The unique ID of your user session, as assigned by the server.
    private long sessionId;
    // The current authentication phase; set by authenticate for error reporting.
    private byte phase = 0x00;

    /**
     * serverTime minus clientTime. toLocalTime subtracts it and toServerTime adds it.
     */
    private long timeOffset = 0; // to adjust all times to account for differences in the server and client time

    /** Initializes the base communication channels. */
    private NetworkThread() {
        outgoing = new Vector(20);
        incoming = new Vector(20);
        pendingIntIds = new ObjectVector(20);
        pendingLongIds = new ObjectVector(1);
    }
    
    /** Returns the NetworkThread instance for this VM. */
    public static NetworkThread getInstance() { return instance; }

    /**
     * Creates and starts the NetworkThread for this VM, if none already exists.
     * Otherwise throws exception.
     * @return The newly-created NetworkThread.
     */
    public static NetworkThread startInstance() {
        // Only one instance may run. close() resets instance to null, which allows a later start.
        if(instance != null) {
            throw new RuntimeException("NetworkThread already started, must be closed before restarting!");
        }
        instance = new NetworkThread();
        instance.start();
        return instance;
    }

    /** Returns the number of bytes this thread has sent to the server so far. */
    public static int getBytesSent() {
        return bytesSent;
    }

    /**
     * Pauses this NetworkThread until it is resumed by resume(), or closed.
     * NetworkThread.run() sleeps in steps of 2s while paused.
     * Also disconnects from the server.
     */
    public final void pause() {
        paused = true;
        // The interrupt cuts short a sleep in run() so the pause takes effect at once.
        disconnect();
        interrupt();
    }

    /** Cancels the pause() on this NetworkThread, if any. */
    public final void unpause() {
        paused = false;
        // The interrupt wakes run() from its 2 s pause sleep instead of waiting it out.
        interrupt();
    }

    /**
     * Processes the incoming and outgoing commands.
     */
    public final void run() {
        String state = "started";
        NetworkThread self = this;

        // The loop ends when close() runs or when this thread is no longer the registered
        // instance.
        while(!closed && instance == this) {
            // Sleep while paused.
            while(paused && !closed && instance == this) {
                try {
                    sleep(2000);
                }catch(InterruptedException e) { }
            }

            // Reconnect to the server if the connection has been interrupted.
            if(!connected) {
                // The 2 s wait before each attempt limits how often reconnects are tried.
                try { sleep(2000); }catch(InterruptedException e) { }
                // Credentials are stored only by a successful connect(), so nothing is attempted
                // before the first login.
                if(username != null && password != null && !connected) {
                    try {
                        connect(username, password);
                        state = "connected";
                        if(listener != null) {
                            listener.onLogout();
                        }
                    }catch(AppException e) {
                        failCount++;
                        if(listener != null) {
                            listener.onStatus(failCount);
                        }
                        // One failed reconnect ends the loop and with it the thread.
                        break;
                    }catch(AuthenticationException e) {
                        // A rejected login closes the thread, so no further attempt is made with
                        // the same credentials.
                        try {close(); } catch(Throwable t) {}
                        if(listener != null) {
                            listener.onReady();
                        }
                        break;
                    }
                }
            }
            
            // Resend the pending int and long IDs.
            for(int i = 0; i < self.pendingIntIds.size(); i++) {
                Long pendingIntId = (Long) self.pendingIntIds.elementAt(i);
                ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();
                DataOutputStream tmpPort = new DataOutputStream(tmpBuffer);

                try {
                    tmpPort.writeByte(39);
                    bytesSent++;
                    // The cast keeps only the low 32 bits of the stored long.
                    tmpPort.writeInt((int)pendingIntId.longValue());
                    bytesSent += 4;
                    tmpPort.flush();
                    self.send(tmpBuffer.toByteArray());
                }catch(IOException e) {
                    Log.logThrowableWithContext("resendPendingQ", e);
                    if(listener != null) { listener.onLogin(); }
                }
            }

            for(int i = 0; i < self.pendingLongIds.size(); i++) {
                Long pendingLongId = (Long) self.pendingLongIds.elementAt(i);
                ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();
                DataOutputStream tmpPort = new DataOutputStream(tmpBuffer);

                try {
                    tmpPort.writeByte(50);
                    bytesSent++;
                    tmpPort.writeLong((long)pendingLongId);
                    bytesSent += 8;
                    tmpPort.flush();
                    self.send(tmpBuffer.toByteArray());
                }catch(IOException e) {
                    Log.logThrowableWithContext("resendPendingQ", e);
                    if(listener != null) { listener.onLogin(); }
                }
            }

            if(listener != null) listener.onTimeout();

            // main loop
            while(connected && instance == this) {
                try {
                    // Send outgoing commands to server.
                    state = "sending";
                    if(outgoing.isEmpty()) {
                        outputStream.flush();
                    }else{
                        byte[] toSend = null;
                        synchronized(outgoing) {
                            // The head is only peeked. It is removed after the flush succeeds, so
                            // a command whose write fails stays first and goes out again after
                            // reconnecting.
                            toSend = (byte[])outgoing.firstElement();
                        }
                        outputStream.write(toSend); // can throw IOException only
                        bytesSent += toSend.length;
                        outputStream.flush(); // can throw IOException only
                        synchronized (outgoing) { outgoing.removeElementAt(0); }
                        // a single exit command closes the thread
                        if(toSend.length == 1 && toSend[0] == 3) {
                            close();
                            Log.println("Properly close with CMD_EXIT.");
                            return;
                        }
                    }

                    // Receive incoming events from server.
                    state = "receiving";
                    // Checking available() keeps the loop from blocking on an idle socket, so
                    // outgoing commands still flow.
                    if(inputStream.available() > 0) {
                        UpdateEvent tmpIn = null;
                        tmpIn = new UpdateEvent(inputStream); // can throw IOException only

                        // this event type is answered at once instead of being enqueued
                        if(tmpIn.isType(45)) {
                            byte[] request = new byte[1];
                            request[0] = 4;
                            synchronized(outgoing) {
                                // The reply is inserted at index 0 so it goes out ahead of every
                                // queued command.
                                outgoing.insertElementAt(request, 0);
                            }
                            if(listener != null) listener.onConnected();
                        }else{
                            enqueueResponse(tmpIn);
                        }
                    }

                    // If there's nothing to do, sleep 100ms, otherwise yield.
                    state = "IMPOSSIBLE";
                    // The thread sleeps 100 ms only when there is nothing to read or send;
                    // otherwise it just yields.
                    if((inputStream.available() == 0)&&(outgoing.isEmpty())) {
                        try { sleep(100); }catch(InterruptedException e) { }
                    }else{
                        Thread.yield();
                    }

                }catch(IOException e) {
                    Log.logThrowableWithContext("Failed while " + state, e);
                    failCount++;
                    if(listener != null) { listener.onConnecting(); }
                    disconnect();
                }
            }
        }

        if(instance == null) {
            Log.println("Closed with close().");
        }else{
            Log.println("NetworkThread ended. Unexpectetly?");
        }
    }

    /**
     * Sets the listener that's notified of connection status changes.
     * See ConnectionListener for details.
     */
    public static void setListener(ConnectionListener newlistener) { listener = newlistener; }

    /**
     * Stops this NetworkThread altogether, and sets instance to null.
     * Not the same as a pause(), which only temporarily halts this thread
     * and retains instance.
     */
    public final void close() {
        closed = true;
        disconnect();
        if(instance != null) { instance.interrupt(); }
        pendingIntIds.clear();
        pendingLongIds.clear();
        instance = null;
    }

    /**
     * Disconnects from the server without stopping the thread.
     */
    private void disconnect() {
        try {
            if(outputStream != null) { outputStream.close(); }
            if(inputStream != null) { inputStream.close(); }
            if(socket != null) { socket.close(); }
        }catch(IOException e) {
            Log.logThrowableWithContext("Disconnecting failed", e);
            if(listener != null) { listener.onDisconnected(); }
        }
        connected = false;
    }

    /**
     * Enqueues the given incoming event for later processing.
     * If the queue holds more than 100 events, waits for it to drain first.
     */
    private void enqueueResponse(UpdateEvent tmpIn) {
        // This is back-pressure: the thread blocks while more than 100 events wait, so the queue
        // holds at most 101. takeResponse wakes it.
        while(incoming.size() > 100) {
            try {
                synchronized(incoming) {
                    incoming.wait();
                }
            }catch(InterruptedException e) { }
        }
        incoming.addElement(tmpIn);
    }

    /** Returns true if the response queue isn't empty, false otherwise. */
    public final boolean hasResponse() {
        return !incoming.isEmpty();
    }

    /**
     * Returns the first event received from the server that hasn't yet been processed.
     */
    public final synchronized UpdateEvent takeResponse() {
        // Call only when hasResponse() is true. On an empty queue, elementAt throws
        // ArrayIndexOutOfBoundsException.
        UpdateEvent tmpout = (UpdateEvent) incoming.elementAt(0);
        incoming.removeElementAt(0);
        synchronized(incoming) { incoming.notifyAll(); }
        return tmpout;
    }

    /**
     * Returns the queued response whose first entity has the ID reqId.
     * Waits up to 15s for it to arrive, then returns null.
     * @param reqId The ID of the request we're awaiting response for.
     */
    public final synchronized UpdateEvent awaitReply(long reqId) {
        // 1500 passes with a 10 ms sleep each make about 15 s, plus scan time. The match is not
        // removed. Since this method and takeResponse both lock this object, takeResponse waits
        // until this returns.
        for(int s = 0; s < (5 * 10 * 30); s++) { // try for 15s
            // Check if the one we're looking for is already here.
            for(int i = 0; i < incoming.size(); i++) {
                UpdateEvent resp = (UpdateEvent) incoming.elementAt(i);
                if(resp.isType(53)
                    && (resp.getEntity(0).getId() == reqId))
                {
                    return resp;
                }
            }
            // If not, check back in 10ms.
            try { Thread.sleep(10); }catch(InterruptedException e) { }
        }
        // No match found, return null.
        return null;
    }

    /** Enqueues the given command for transmission to the server. */
    public final void send(byte[] tmpOut) {
        // At exactly 100 queued the listener is warned and the command is still added. Above 100,
        // commands go to onData instead of the queue.
        if (outgoing.size() == 100 && listener != null)
            listener.onClosed();
        if(outgoing.size() > 100) {
            if(listener != null) listener.onData(tmpOut);
        }else {
            outgoing.addElement(tmpOut);
        }
    }

    /** Waits up to 10 seconds until the outgoing queue is empty and the connection is down. */
    public final void exit() {
        // The 10 s limit counts from entry. The method can return with commands still queued.
        long endTime = System.currentTimeMillis();

        while(!outgoing.isEmpty() || connected) {
            if(System.currentTimeMillis() - endTime > 10000) {
                return;
            }
            try { Thread.sleep(20); }catch(InterruptedException e) { }
        }
    }

    /** Returns the unique session ID assigned by the server during authenticate(). */
    public final long getSessionId() { return sessionId; }

    /**
     * Login/authenticate phase.
     * @throws AuthenticationException If the login or the server's proof is wrong.
     * @throws AppException If the session ends unexpectedly.
     */
    private void authenticate(String bookId, String m)
        throws AuthenticationException, AppException
    {
        if(bookId == null || m == null) {
            try { close(); }catch(Throwable t) {};
            throw new RuntimeException("Null login!");
        }

        // The key is cleared first so a failed handshake leaves no key from an earlier session.
        sessionKey = null;
        phase = 0x00;

        try {
            // Send protocol version
            phase = 0x0a;
            // The step order must match the server: version, 20-byte client nonce, bookId, then
            // read the server nonce and proof, send the client proof, and read the session ID and
            // key.
            outputStream.writeInt(protocolVersion);
            bytesSent += 4;
            
            // Send clientNonce
            phase = 0x0b;
            byte[] clientNonce = new byte[20];
            // (Not cryptographically secure)
            Random randGen = new Random();
            for(int i = 0; i < clientNonce.length; i++) {
                clientNonce[i] = (byte)randGen.nextInt();
            }
            outputStream.write(clientNonce, 0, clientNonce.length);
            bytesSent += clientNonce.length;
            phase = 0x0c;
            outputStream.writeUTF(bookId);
            // This is a byte-count estimate: 10 characters add 15.
            bytesSent += bookId.length() * 1.5;
            outputStream.flush();

            // Receive serverNonce
            phase = 20;
            byte[] serverNonce = new byte[20];
            inputStream.readFully(serverNonce);
            // Verify serverProof
            phase = 21;
            byte[] serverProof = new byte[20];
            inputStream.readFully(serverProof);

            byte[] queryKey = HmacSha1.hmac(HmacSha1.xorBytes(clientNonce, m.getBytes()));

            // The server must prove knowledge of m over our nonce before our own proof is sent.
            if(!HmacSha1.equalBytes(serverProof, queryKey)) {
                try { close(); }catch(Throwable t) {};
                throw new AuthenticationException("Invalid server authentication!");
            }
            // Send clientProof
            phase = 30;
            byte[] clientProof = HmacSha1.hmac(HmacSha1.xorBytes(serverNonce, m.getBytes()));
            outputStream.write(clientProof, 0, clientProof.length);
            bytesSent += clientProof.length;
            outputStream.flush();

            // Receive sessionId
            phase = 40;
            sessionId = inputStream.readLong();
            // Receive the session key
            phase = 41;
            sessionKey = new byte[20];
            inputStream.readFully(sessionKey);
            sessionKey = HmacSha1.xorBytes(HmacSha1.xorWithKey(sessionKey), serverNonce);
            phase = 99;
        }catch(ArrayIndexOutOfBoundsException e) {
            // close everything
            try {close(); }catch(Throwable t) {}
            Log.logThrowableWithContext("authenticate()", e);
            if(phase == 20) {
                throw new AuthenticationException("Wrong username or password");
            }else{
                throw new AppException("Unexpected session end before phase "+phase+".");
            }
        }catch(EOFException e) {
            // close everything
            try { close(); }catch(Throwable t) {}
            Log.logThrowableWithContext("authenticate()", e);
            // The server closing the stream right after our proof counts as rejected credentials.
            if(phase == 40) {
                throw new AuthenticationException("Wrong username or password");
            }else{
                throw new AppException("Unexpected session end before phase "+phase+".");
            }
        }catch(IOException e) {
            // close everything
            try { close(); }catch(Throwable t) {}
            Log.logThrowableWithContext("authenticate()", e);
            // An IOException before phase 21 counts as a connection failure; from phase 21 on it
            // counts as rejected credentials. An over-long bookId fails in writeUTF at phase 0x0c
            // and becomes an AppException.
            if(phase < 21) {
                throw new AppException("Unexpected session end before phase "+phase+".");
            }else{
                throw new AuthenticationException(
                    "Wrong username and/or password"+": "+phase
                );
            }
        }
    }

    /**
     * Opens the connection to the server, checks the client version, authenticates
     * and syncs the clock with the server.
     */
    public final void connect(String user, String m)
        throws AuthenticationException, AppException
    {
        try {
            Log.println(serverUrl);
            try {
                socket = (SocketConnection) Connector.open(serverUrl);
            }catch(Exception e) {
                // Any failure to open becomes an IOException so the single handler below reports
                // it.
                throw new IOException("Not able to obtain socket connection: "+ e.getMessage());
            }
            // DELAY 0 disables Nagle buffering, so small commands are sent at once. Keepalive and
            // linger are both off.
            socket.setSocketOption(SocketConnection.DELAY, 0);
            socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
            socket.setSocketOption(SocketConnection.LINGER, 0);
            inputStream = new DataInputStream(socket.openInputStream());
            outputStream = new DataOutputStream(socket.openOutputStream());

            instance.interrupt();
            
        }catch(ConnectionNotFoundException e) {
        }catch(IOException e) {
            // close opened streams
            try { close(); }catch(Throwable t) {}
            String url = "http://"+serverUrl.substring(serverUrl.indexOf("//")+2, serverUrl.lastIndexOf(':'));
            throw new AppException(
                "Not connected to the internet (cf. GPRS settings)!"
                +" Backend may be down; check on "+url+"."
            );
        }
        // Check whether the client version is accepted by the server
        try {
            outputStream.writeByte(103);
            bytesSent++;
            outputStream.writeShort(8);
            bytesSent += 2;
            outputStream.flush();

            // The server answers the version check with a boolean; false ends the session.
            if(!inputStream.readBoolean()) {
                // close everything
                try { close(); }catch(Throwable t) {}
                throw new VersionException(String.valueOf(8));
            }
        }catch(IOException e) {
            // close everything
            try { close(); }catch(Throwable t) {}
            throw new AppException("IOException when trying to connect.");
        }
        authenticate(user, m);
        try {
            // Sync the local clock with the server
            long serverTime = inputStream.readLong();
            long clientTime = System.currentTimeMillis();

            timeOffset = (serverTime - clientTime);
        }catch(IOException e) {
            throw new AppException("Syncing time failed ("+e.toString()+")");
        }

        // State and credentials are stored only after every step has succeeded, so run()
        // reconnects only with credentials that worked once.
        connected = true;
        this.username = user;
        this.password = m;
    }

    public final long toLocalTime(long serverTime) {
        return (serverTime - timeOffset);
    }

    public final long toServerTime(long localTime) {
        return (localTime + timeOffset);
    }

    public final void addPendingIntId(long eventId) {
        pendingIntIds.add(new Long(eventId));
    }

    public final void removePendingIntId(long eventId) {
        pendingIntIds.remove(new Long(eventId));
    }

    /** Returns true if the given ID is in the pending int ID list. */
    public final boolean isPendingIntId(long eventId) {
        return pendingIntIds.contains(new Long(eventId));
    }

    public final void addPendingLongId(long eventId) {
        pendingLongIds.add(new Long(eventId));
    }

    public final void removePendingLongId(long eventId) {
        pendingLongIds.remove(new Long(eventId));
    }

    /** Returns true if the given ID is in the pending long ID list. */
    public final boolean isPendingLongId(long eventId) {
        return pendingLongIds.contains(new Long(eventId));
    }
/** @return The traffic used so far, in KB or MB. */
    public static String getTrafficSummary () {
        StringBuffer sb = new StringBuffer(10);
        int k = (bytesSent + UpdateEvent.getSize());

        // Sizes use decimal units: 999,999 bytes gives "999KB", and 1,234,567 gives "1.234567",
        // cut to "1.2MB".
        if (k < 1000*1000) {
            sb.append(k/1000);
            sb.append("KB");
            return sb.toString();
        }else{
            String aux = String.valueOf(k / 1E06);
            int dot = aux.indexOf('.');
            if ((dot >= 0) && (dot <= (aux.length() - 2))) //check if under two decimal places
                aux = aux.substring(0, dot+2); //cut non-necessary decimals
            sb.append(aux);
            sb.append("MB");
            return sb.toString();
        }
    }
}
