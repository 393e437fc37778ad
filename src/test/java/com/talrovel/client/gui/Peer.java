/*
 * Lets a test act as a second player over a plain TCP socket to the test server. The constructor
 * runs the login exchange, then starts this object as a daemon thread that turns every incoming
 * message into an UpdateEvent in events. The test thread sends commands with send and takes events
 * with await, so events is shared by the two threads through a synchronized Vector.
 */
package com.talrovel.client.gui;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import unnamed.HmacSha1;
import unnamed.UpdateEvent;

/**
 * Test helper: a second player logged in at the stand-in over its own socket, who reads the events
 * it is sent and sends commands, each an opcode and its values.
 */
public final class Peer extends Thread {
    public final List<UpdateEvent> events = new Vector<UpdateEvent>();
    private final DataInputStream in;
    private final DataOutputStream out;

    public Peer(String name, String password) throws Exception {
        Socket socket = new Socket("127.0.0.1", Phone.server.getPort());
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        out.writeByte(103);
        out.writeShort(8);
        out.flush();
        // A false reply to this first exchange means the server refused the version.
        if (!in.readBoolean()) {
            throw new AssertionError("version refused");
        }
        byte[] nonce = new byte[20];
        out.writeInt(1234);
        out.write(nonce);
        out.writeUTF(name);
        out.flush();
        byte[] serverNonce = new byte[20];
        in.readFully(serverNonce);
        // The 20 bytes after the server's nonce are read and ignored.
        in.readFully(new byte[20]);
        // The proof is the HMAC-SHA1 helper applied to the server's nonce XORed with the
        // password's bytes in the platform's default charset.
        out.write(HmacSha1.hmac(HmacSha1.xorBytes(serverNonce, password.getBytes())));
        out.flush();
        // The login reply, a long, 20 bytes and another long, is read and discarded.
        in.readLong();
        in.readFully(new byte[20]);
        in.readLong();
        // Daemon, so a reader still blocked on the socket does not keep the test JVM alive.
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            while (true) {
                // Blocks on the socket; the loop ends only when reading throws, for example when
                // the socket closes.
                events.add(new UpdateEvent(in));
            }
        } catch (Throwable e) {
            // the connection closed
        }
    }

    /** Sends a command: the opcode, then each value in its own type. */
    public synchronized void send(int opcode, Object... values) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream command = new DataOutputStream(buffer);
        command.writeByte(opcode);
        for (Object v : values) {
            if (v instanceof Long) {
                command.writeLong((Long) v);
            } else if (v instanceof Integer) {
                command.writeInt((Integer) v);
            } else if (v instanceof Short) {
                command.writeShort((Short) v);
            } else if (v instanceof Boolean) {
                command.writeBoolean((Boolean) v);
            } else {
                command.writeUTF((String) v);
            }
        }
        // The command is built in memory and written in one call, and the method is synchronized,
        // so commands from several threads never interleave.
        out.write(buffer.toByteArray());
        out.flush();
    }

    /** The first event of the type that came, waiting for it. */
    public UpdateEvent await(int type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each pass scans a snapshot, so the reader thread may add events meanwhile; the match
            // is removed, so a second await for the same type returns the next such event.
            for (UpdateEvent event : events.toArray(new UpdateEvent[0])) {
                if (event.isType(type)) {
                    events.remove(event);
                    return event;
                }
            }
            // Polls every 50 ms for up to 20 seconds before failing.
            Thread.sleep(50);
        }
        throw new AssertionError("No event " + type);
    }
}
