/*
 * Stand-in for the game's server, which is not part of this project: a small loopback server
 * that speaks this client's protocol (version check, HMAC login, events and commands) over the
 * players, cells and things of a data file (stubs/server/world.txt), so that the client can run.
 * It keeps its data in memory; several clients may be logged in at once, each as its own player.
 *
 * Start: java -jar target/talrovel-1.0-server.jar [port [data file]]   (7777, stubs/server/world.txt)
 * The application secret is the system property "secret" (as in the JAD); the accepted client
 * revision is "clientVersion" (8).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class GameServer {
    /**
     * Type codes written as the first short of a thing's record; load picks one from the first
     * field of a data line.
     */
    static final int ACTOR = 10, RESOURCE = 6, STICKER = 12, PUZZLE = 13, GUBE = 16;

    /**
     * cell is the id of the player's cell; welcome sends no cell when that id has no cell record,
     * as with 0. friends holds player ids, and the friend commands add and remove them on both
     * sides.
     */
    public static final class Player {
        public long id, cell;
        public String name, password, description, phone = "", status = "";
        public int level, permissions, roles, rank;
        public float lat, lon;
        public final List<Long> friends = new ArrayList<Long>();
    }

    /**
     * news lines follow the cell each time sendCell sends it. gsmCell is the value that the
     * location and address commands match a reported cell id against.
     */
    public static final class Cell {
        public long id, owner, discovered;
        public int number, gsmCell, weight;
        public String name, address = "";
        public short width, height;
        public float lat, lon, rating;
        final List<String> news = new ArrayList<String>();
    }

    /**
     * allotment is the id of the square the thing lies on, or 0 while it is in a pocket. Which of
     * the other fields count depends on type, as load and thing show.
     */
    public static final class Thing {
        public int type, kind, category, color;
        public long id, owner, allotment, textId, parent, made;
        public String name = "";
        public boolean tradeable;
        public byte flags;
        public float rating;
        public short level, width, height, amount;
    }

    /**
     * An open offer between the players from and to, with the ids it gives and asks for; it stays
     * in trades until an answer arrives.
     */
    public static final class Trade {
        public long id, from, to;
        public List<Long> offered = new ArrayList<Long>(), requested = new ArrayList<Long>();
    }

    /** One message of a conversation, kept for both players. */
    static final class Line {
        final long from;
        final String text;
        final long time;
        /**
         * For the receiver, set when they mark the conversation read; lines a player sent count as
         * read for that player in the conversation listing.
         */
        boolean read;

        Line(long from, String text, long time) {
            this.from = from;
            this.text = text;
            this.time = time;
        }
    }

    /**
     * Login, welcome and each command read and write these maps inside synchronized
     * (GameServer.this), so the client threads change them one at a time.
     */
    public final Map<Long, Player> players = new LinkedHashMap<Long, Player>();
    public final Map<Long, Cell> cells = new LinkedHashMap<Long, Cell>();
    public final Map<Long, Thing> things = new LinkedHashMap<Long, Thing>();
    public final Map<Long, String> texts = new HashMap<Long, String>();
    /**
     * Secret codes mapped to thing ids; redeeming one removes it, so each code works once.
     */
    public final Map<String, Long> codes = new HashMap<String, Long>();
    public final List<String> worldNews = new ArrayList<String>();
    public final Map<Long, Trade> trades = new HashMap<Long, Trade>();
    /**
     * Keyed by the pair of player ids, smaller first; see conversation.
     */
    public final Map<String, List<Line>> conversations = new HashMap<String, List<Line>>();
    /**
     * Friend requests for players who were offline, each held as the values of the request event;
     * welcome sends them and removes them at the next login.
     */
    public final Map<Long, List<Object[]>> pendingRequests = new HashMap<Long, List<Object[]>>();
    /**
     * One connection per logged-in player id; a newer login replaces the older one and closes it.
     */
    public final Map<Long, Client> online = new HashMap<Long, Client>();
    /**
     * HMAC key: the ISO-8859-1 bytes of the secret's Base64 text. login also uses it to mask the
     * session key.
     */
    private final byte[] key;
    private final int clientVersion;
    private final ServerSocket socket;
    private final Random random = new Random();
    /**
     * Trades and cells made at run time both take ids from this counter, the first being 1000001.
     */
    private long nextId = 1000000;

    /**
     * The data is loaded before the socket opens, so a bad data file fails the constructor before
     * anything listens. The socket binds to the loopback address only; with port 0 the system
     * picks a free port, which getPort reports.
     */
    public GameServer(int port, Reader data, String secret, int clientVersion) throws IOException {
        this.key = Base64.getEncoder().encodeToString(secret.getBytes("ISO-8859-1")).getBytes("ISO-8859-1");
        this.clientVersion = clientVersion;
        load(new BufferedReader(data));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        // Each connection gets its own daemon thread. Closing the socket makes
                        // accept throw, which ends this loop.
                        new Client(socket.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        String data = args.length > 1 ? args[1] : "stubs/server/world.txt";
        GameServer server = new GameServer(port, new FileReader(data), System.getProperty("secret", "talrovel-standin-secret"),
                Integer.getInteger("clientVersion", 8));
        System.out.println("Game server stand-in on 127.0.0.1:" + server.getPort());
        // Joining the current thread waits forever while the daemon threads serve.
        Thread.currentThread().join();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /**
     * Closing the listening socket ends the accept loop. Each client thread then leaves online in
     * its finally block, which has to wait until this method releases the monitor.
     */
    public void stop() throws IOException {
        socket.close();
        synchronized (this) {
            for (Client client : new ArrayList<Client>(online.values())) {
                client.close();
            }
        }
    }

    // ---- the data file: one record a line, fields split by '|' ----

    private void load(BufferedReader in) throws IOException {
        // Blank lines and lines starting with # are skipped; every other line is one record.
        for (String line; (line = in.readLine()) != null;) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so a record ending in an empty phone still
            // has that field.
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "player": {
                    Player p = new Player();
                    p.id = Long.parseLong(f[1]);
                    p.name = f[2];
                    p.password = f[3];
                    p.description = f[4];
                    p.level = Integer.parseInt(f[5]);
                    p.permissions = Integer.parseInt(f[6]);
                    p.roles = Integer.parseInt(f[7]);
                    p.rank = Integer.parseInt(f[8]);
                    p.cell = Long.parseLong(f[9]);
                    p.lat = Float.parseFloat(f[10]);
                    p.lon = Float.parseFloat(f[11]);
                    // An empty friends field splits into one empty string, which is skipped.
                    for (String friend : f[12].split(",")) {
                        if (!friend.isEmpty()) {
                            p.friends.add(Long.valueOf(friend));
                        }
                    }
                    p.phone = f[13];
                    players.put(p.id, p);
                    break;
                }
                case "cell": {
                    Cell c = new Cell();
                    c.id = Long.parseLong(f[1]);
                    c.number = Integer.parseInt(f[2]);
                    c.name = f[3];
                    c.owner = Long.parseLong(f[4]);
                    c.width = Short.parseShort(f[5]);
                    c.height = Short.parseShort(f[6]);
                    c.gsmCell = Integer.parseInt(f[7]);
                    c.lat = Float.parseFloat(f[8]);
                    c.lon = Float.parseFloat(f[9]);
                    c.rating = Float.parseFloat(f[10]);
                    c.discovered = day(f[11]);
                    cells.put(c.id, c);
                    break;
                }
                case "actor":
                case "resource":
                case "sticker":
                case "gube":
                case "puzzle": {
                    Thing t = new Thing();
                    t.id = Long.parseLong(f[1]);
                    t.name = f[2];
                    t.owner = Long.parseLong(f[3]);
                    t.allotment = Long.parseLong(f[4]);
                    t.kind = Integer.parseInt(f[5]);
                    t.tradeable = Boolean.parseBoolean(f[6]);
                    // Any record kind not named before falls through to PUZZLE, which here can
                    // only be "puzzle".
                    t.type = f[0].equals("actor") ? ACTOR : f[0].equals("resource") ? RESOURCE
                            : f[0].equals("sticker") ? STICKER : f[0].equals("gube") ? GUBE : PUZZLE;
                    // Fields from the eighth on depend on the type; an actor's record has none.
                    if (t.type == STICKER) {
                        t.category = Integer.parseInt(f[7]);
                        t.textId = Long.parseLong(f[8]);
                        t.parent = Long.parseLong(f[9]);
                        t.level = Short.parseShort(f[10]);
                        t.made = day(f[11]);
                    } else if (t.type == PUZZLE) {
                        t.width = Short.parseShort(f[7]);
                        t.height = Short.parseShort(f[8]);
                    } else if (t.type == RESOURCE) {
                        t.amount = Short.parseShort(f[7]);
                        t.textId = Long.parseLong(f[8]);
                    } else if (t.type == GUBE) {
                        t.made = day(f[7]);
                    }
                    things.put(t.id, t);
                    break;
                }
                case "text":
                    texts.put(Long.valueOf(f[1]), f[2]);
                    break;
                case "code":
                    codes.put(f[1], Long.valueOf(f[2]));
                    break;
                case "news":
                    // Cell 0 marks world news, sent to everyone at login. Any other cell must be
                    // defined on an earlier line, or cells.get finds nothing here.
                    if (f[1].equals("0")) {
                        worldNews.add(f[2]);
                    } else {
                        cells.get(Long.valueOf(f[1])).news.add(f[2]);
                    }
                    break;
                default:
                    // Any other record kind stops the load, and with it the constructor.
                    throw new IOException("Unknown record: " + line);
            }
        }
    }

    /** A day of the data file (yyyy-mm-dd) as the time at which it begins here. */
    static long day(String date) {
        // The system's time zone decides the instant, so the same file gives different times under
        // different zones.
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- helpers over the data ----

    static long cellOf(long allotment) {
        // sendCell makes square ids as cellId * 100 + index + 1, and this undoes that: square
        // index 1 of cell 100 is 10002, and (10002 - 1) / 100 = 100. It holds for up to 100
        // squares a cell; 0, the pocket, stays 0.
        return allotment == 0 ? 0 : (allotment - 1) / 100;
    }

    Cell cellAt(Thing t) {
        return cells.get(cellOf(t.allotment));
    }

    /** A player's things off the map, and the player's creatures wherever they are. */
    List<Long> pocketOf(long owner) {
        // Actors stay in the list even while placed on a square; other things only while allotment
        // is 0.
        List<Long> ids = new ArrayList<Long>();
        for (Thing t : things.values()) {
            if (t.owner == owner && (t.allotment == 0 || t.type == ACTOR)) {
                ids.add(t.id);
            }
        }
        return ids;
    }

    /**
     * Matches the name ignoring case, the phone exactly, or the id in decimal; the first player in
     * file order wins. login still requires the exact name.
     */
    Player findPlayer(String who) {
        for (Player p : players.values()) {
            if (p.name.equalsIgnoreCase(who) || p.phone.equals(who) || String.valueOf(p.id).equals(who)) {
                return p;
            }
        }
        return null;
    }

    /**
     * HMAC-SHA1 under the server key gives 20 bytes, the size login uses for nonces and proofs.
     */
    byte[] hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The result has a's length, with b repeated as needed: a 20-byte nonce with a 6-byte password
     * uses password bytes 0 to 5, then 0 to 5 again, and so on. An empty b returns a copy of a,
     * and the check keeps i % b.length from dividing by zero.
     */
    static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = b.length == 0 ? a[i] : (byte) (a[i] ^ b[i % b.length]);
        }
        return r;
    }

    /** A square PNG in a colour taken from the image id. */
    static byte[] image(int id, int width, int height) throws IOException {
        // Each side is at least one pixel, since BufferedImage rejects sizes below one.
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The OR and the mask keep each colour channel between 0x40 and 0xFF.
        g.setColor(new java.awt.Color(0x404040 | (id * 0x9E3779B1 & 0xBFBFBF)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** One event: the type, then the values, each written in its own type. */
    static byte[] event(int type, Object... values) throws IOException {
        // Each value is written as its boxed type, so callers cast where the protocol needs a
        // short or a byte: a bare int literal boxes to Integer and takes four bytes. A byte[] goes
        // out raw with no length. Anything else must be a String, written as modified UTF-8 behind
        // a two-byte length.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeShort(type);
        for (Object v : values) {
            if (v instanceof Long) {
                out.writeLong((Long) v);
            } else if (v instanceof Integer) {
                out.writeInt((Integer) v);
            } else if (v instanceof Short) {
                out.writeShort((Short) v);
            } else if (v instanceof Byte) {
                out.writeByte((Byte) v);
            } else if (v instanceof Boolean) {
                out.writeBoolean((Boolean) v);
            } else if (v instanceof Float) {
                out.writeFloat((Float) v);
            } else if (v instanceof byte[]) {
                out.write((byte[]) v);
            } else {
                out.writeUTF((String) v);
            }
        }
        return buffer.toByteArray();
    }

    /**
     * A counted id list: the count as a short, then each id as a long.
     */
    static Object[] ids(short count, List<Long> ids) {
        List<Object> values = new ArrayList<Object>();
        values.add(count);
        values.addAll(ids);
        return values.toArray();
    }

    /**
     * Joins two value arrays in order, so several parts can go into one event call.
     */
    static Object[] concat(Object[] head, Object... tail) {
        Object[] all = new Object[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    // ---- entity bodies, as the client reads them ----

    byte[] player(Player p, Player viewer) throws IOException {
        // The viewer decides what is written. relation is 0 for the viewer, 1 for a friend of the
        // viewer and 2 for anyone else. A relation below 2 adds phone, status and roles, and
        // relation 0 also adds the level again and the friend list.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeShort(5);
        out.writeLong(p.id);
        out.writeUTF(p.name);
        out.writeUTF(p.description);
        out.writeInt(p.level);
        out.writeInt(p.permissions);
        byte relation = (byte) (p == viewer ? 0 : viewer.friends.contains(p.id) ? 1 : 2);
        out.writeByte(relation);
        if (relation < 2) {
            out.writeUTF(p.phone);
            out.writeUTF(p.status);
            out.writeInt(p.roles);
            if (relation == 0) {
                out.writeLong(0L);
                out.writeInt(p.level);
                out.writeUTF("");
                out.writeUTF("");
                out.writeInt(p.friends.size());
                for (long friend : p.friends) {
                    out.writeLong(friend);
                }
            }
        }
        // The position is sent to the viewer about themself, to anyone when roles bit 2 is set,
        // and to friends when bit 1 is set. For example, roles 1 seen by a friend gives true, and
        // seen by a stranger gives false.
        boolean trusted = (p.roles & 2) == 2, access = trusted || (p.roles & 1) == 1;
        boolean target = relation == 0 || trusted || (access && relation < 2);
        out.writeBoolean(target);
        if (target) {
            out.writeLong(p.cell);
            out.writeFloat(p.lat);
            out.writeFloat(p.lon);
        }
        out.writeInt(p.rank);
        // Every entity record here is framed as event 53, and the short written first tells the
        // kinds apart.
        return event(53, buffer.toByteArray());
    }

    /**
     * The cell's fields without a frame. Callers send it as event 48 behind its length, or as
     * event 53 behind short 3.
     */
    byte[] cellBody(Cell c) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(c.id);
        out.writeInt(c.number);
        out.writeUTF(c.name);
        out.writeLong(c.owner);
        out.writeLong(c.discovered);
        out.writeShort(c.width);
        out.writeShort(c.height);
        out.writeInt(0);
        out.writeUTF(c.address);
        out.writeFloat(c.rating);
        out.writeInt(c.weight);
        out.writeFloat(0f);
        out.writeFloat(0f);
        return buffer.toByteArray();
    }

    byte[] thing(Thing t) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeShort(t.type);
        out.writeLong(t.id);
        // Each type has its own field order, which must match the client's reader field for field.
        switch (t.type) {
            case ACTOR:
                out.writeUTF(t.name);
                out.writeLong(0L);
                out.writeBoolean(true);
                out.writeBoolean(t.tradeable);
                out.writeByte(t.flags);
                for (int i = 0; i < 8; i++) {
                    out.writeShort(10);
                }
                out.writeLong(t.allotment);
                // An actor carries its cell id only while it lies on a square.
                if (t.allotment != 0) {
                    out.writeLong(cellOf(t.allotment));
                }
                out.writeInt(t.kind);
                out.writeInt(0);
                // The owner is written as a count of 0 or 1, then the id, so an actor with no
                // owner writes just the 0.
                out.writeInt(t.owner != 0 ? 1 : 0);
                if (t.owner != 0) {
                    out.writeLong(t.owner);
                }
                break;
            case RESOURCE:
                out.writeInt(t.kind);
                out.writeUTF(t.name);
                out.writeLong(t.textId);
                out.writeShort(t.amount);
                out.writeBoolean(t.tradeable);
                out.writeLong(t.allotment);
                break;
            case STICKER:
                out.writeInt(t.kind);
                out.writeInt(t.category);
                out.writeLong(t.owner);
                out.writeUTF(t.name);
                out.writeLong(t.textId);
                out.writeUTF("");
                out.writeFloat(t.rating);
                out.writeInt(0);
                out.writeLong(t.allotment);
                out.writeBoolean(t.tradeable);
                out.writeLong(t.made);
                // A sticker's parent and level follow only when it has a parent.
                out.writeBoolean(t.parent != 0);
                if (t.parent != 0) {
                    out.writeLong(t.parent);
                    out.writeShort(t.level);
                }
                break;
            case PUZZLE:
                out.writeInt(t.kind);
                out.writeUTF(t.name);
                out.writeShort(t.width);
                out.writeShort(t.height);
                break;
            // GUBE things take this layout, and so would any type not named above.
            default:
                out.writeInt(t.kind);
                out.writeLong(t.made);
                out.writeLong(Long.MAX_VALUE);
                out.writeLong(t.owner);
                out.writeLong(t.allotment);
                break;
        }
        return event(53, buffer.toByteArray());
    }

    // ---- what a client is sent ----

    /** The players in a cell and the owners of its things, its squares and things, then the cell itself and its news. */
    void sendCell(Client client, Cell c) throws IOException {
        // known keeps first-seen order and drops repeats, so a player who is in the cell and also
        // owns things there is sent once. Player records go first, then squares, then things, then
        // the cell body and its news.
        Set<Long> known = new LinkedHashSet<Long>();
        for (Player p : players.values()) {
            if (p.cell == c.id) {
                known.add(p.id);
            }
        }
        for (Thing t : things.values()) {
            if (cellOf(t.allotment) == c.id && players.containsKey(t.owner)) {
                known.add(t.owner);
            }
        }
        for (long id : known) {
            client.send(player(players.get(id), client.player));
        }
        // Squares are made on the fly, width * height of them, each with id cellId * 100 + index +
        // 1, which cellOf maps back.
        for (int i = 0; i < c.width * c.height; i++) {
            client.send(event(53, (short) 1, c.id * 100 + i + 1, c.id, (short) i, 11, true));
        }
        for (Thing t : things.values()) {
            if (cellOf(t.allotment) == c.id) {
                client.send(thing(t));
            }
        }
        byte[] body = cellBody(c);
        client.send(event(48, body.length, body));
        for (String line : c.news) {
            client.send(event(17, line));
        }
    }

    /** A friend's record, after the cell the friend is in, so that the client can tell where. */
    void sendFriend(Client client, Player p) throws IOException {
        // A friend whose cell id has no cell record is sent without a cell.
        Cell cell = cells.get(p.cell);
        if (cell != null) {
            client.send(event(53, (short) 3, cellBody(cell)));
        }
        client.send(player(p, client.player));
    }

    void sendPocket(Client client, long owner) throws IOException {
        List<Long> pocket = pocketOf(owner);
        for (long id : pocket) {
            client.send(thing(things.get(id)));
        }
        // After each thing's record comes the list itself: the owner, then the count and the ids.
        client.send(event(46, concat(new Object[] {owner}, ids((short) pocket.size(), pocket))));
    }

    /** Tells every client on the thing's cell, and its owner, how the thing is now. */
    void sendThingAround(Thing t, long oldCell, byte[] then, Client origin, byte[] originEvent) throws IOException {
        // Clients in the old cell, in the thing's new cell, or playing as its owner each get the
        // thing's record and then the change event. The origin can get its own version, as when
        // the placing client gets true and the others false.
        for (Client c : online.values()) {
            Player p = c.player;
            if (p.cell == oldCell || p.cell == cellOf(t.allotment) || p.id == t.owner) {
                c.send(thing(t));
                c.send(c == origin ? originEvent : then);
            }
        }
    }

    /** Gives the player points for what was done. */
    void award(Client client, int points) throws IOException {
        // The level grows in memory only; nothing is written back to the data file.
        client.player.level += points;
        client.send(event(49, client.player.id, points));
    }

    /** A notice: its kind picks the client's text, the text fills it in. */
    void tell(Client client, int kind, String text) throws IOException {
        client.send(event(59, (short) kind, text));
    }

    /**
     * The player takes the cell's stored coordinates, not the reported position. The new cell is
     * sent, then each online friend gets the player's record followed by event 57 with the move.
     */
    void relocate(Client client, Cell c) throws IOException {
        Player p = client.player;
        p.cell = c.id;
        p.lat = c.lat;
        p.lon = c.lon;
        sendCell(client, c);
        for (long friend : p.friends) {
            Client other = online.get(friend);
            if (other != null) {
                other.send(player(p, other.player));
                other.send(event(57, p.id, c.id, p.lat, p.lon));
            }
        }
    }

    /**
     * Both directions share one list: players 2 and 1 give the key "1-2". A missing list is
     * created and stored, so even a plain read leaves an empty list behind.
     */
    List<Line> conversation(long a, long b) {
        String key = Math.min(a, b) + "-" + Math.max(a, b);
        List<Line> lines = conversations.get(key);
        if (lines == null) {
            conversations.put(key, lines = new ArrayList<Line>());
        }
        return lines;
    }

    /** The cells around the centre, near enough for the zoom, placed on the free part of the screen. */
    byte[] map(byte zoom, short width, short height, byte top, byte bottom, Cell centre) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(centre.id);
        out.writeByte(zoom);
        byte[] png = image(0, width, height);
        out.writeInt(png.length);
        out.write(png);
        // Degrees shown across the screen: the map halves its span with each zoom step.
        double span = 360.0 / (1 << Math.min(zoom, 30));
        // With the span above, zoom 16 gives 360 / 65536, about 0.0055 degrees, and zoom 12 about
        // 0.088, sixteen times wider. The cap of 30 keeps 1 << zoom a positive int.
        List<Cell> shown = new ArrayList<Cell>();
        for (Cell c : cells.values()) {
            // A cell is shown when it lies within one span of the centre in both latitude and
            // longitude, a square rather than a circle.
            if (Math.abs(c.lat - centre.lat) <= span && Math.abs(c.lon - centre.lon) <= span) {
                shown.add(c);
            }
        }
        out.writeInt(shown.size());
        for (Cell c : shown) {
            out.writeLong(c.id);
            out.writeInt(c.number);
            out.writeInt(c.number);
            out.writeUTF(c.name);
            // x starts from the middle of the width and keeps 10 pixels free at each edge: at
            // width 240, a cell one span east lands at 120 + 110 = 230. y uses the height between
            // the top and bottom bands and falls as latitude rises, hence the minus.
            out.writeFloat((float) (width / 2 + (c.lon - centre.lon) / span * (width / 2 - 10)));
            out.writeFloat((float) (top + (height - top - bottom) / 2 - (c.lat - centre.lat) / span * ((height - top - bottom) / 2 - 10)));
            List<Object[]> elements = new ArrayList<Object[]>();
            for (Player p : players.values()) {
                // Only online players appear; they carry the two extra floats and stickers do not.
                if (p.cell == c.id && online.containsKey(p.id)) {
                    elements.add(new Object[] {p.id, p.rank, p.rank, p.name, (byte) 0});
                }
            }
            for (Thing t : things.values()) {
                if (t.type == STICKER && cellOf(t.allotment) == c.id) {
                    elements.add(new Object[] {t.id, t.category, t.kind, t.name, (byte) 5});
                }
            }
            out.writeInt(elements.size());
            for (Object[] e : elements) {
                out.writeLong((Long) e[0]);
                out.writeInt((Integer) e[1]);
                out.writeInt((Integer) e[2]);
                out.writeUTF((String) e[3]);
                out.writeByte((Byte) e[4]);
                if ((Byte) e[4] == 0) {
                    out.writeFloat(0f);
                    out.writeFloat(0f);
                }
            }
        }
        return event(15, buffer.toByteArray());
    }

    /** One connected client: the handshake, then its commands, each answered from the data. */
    final class Client extends Thread {
        final Socket connection;
        final DataInputStream in;
        final DataOutputStream out;
        /**
         * Set by login under the server's monitor. It is null until then, which the finally block
         * checks.
         */
        Player player;

        Client(Socket connection) throws IOException {
            this.connection = connection;
            in = new DataInputStream(connection.getInputStream());
            out = new DataOutputStream(connection.getOutputStream());
            setDaemon(true);
        }

        /**
         * Synchronized because this client's thread, its ping thread and other clients' command
         * threads all write to this stream; each event goes out whole.
         */
        synchronized void send(byte[] event) throws IOException {
            out.write(event);
            out.flush();
        }

        void close() {
            try {
                connection.close();
            } catch (IOException e) {
            }
        }

        public void run() {
            try {
                // The first byte must be 103, or the connection closes without an answer.
                if (in.readUnsignedByte() != 103) {
                    return;
                }
                // The client's revision must equal clientVersion exactly. The verdict is sent
                // either way, and a refused client is then closed.
                boolean accepted = in.readShort() == clientVersion;
                out.writeBoolean(accepted);
                out.flush();
                if (!accepted || !login()) {
                    return;
                }
                // Sends event 45 every 20 seconds until the socket closes; a failed send ends the
                // thread quietly.
                Thread ping = new Thread() {
                    public void run() {
                        try {
                            while (!connection.isClosed()) {
                                Thread.sleep(20000);
                                send(event(45));
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                ping.setDaemon(true);
                ping.start();
                // welcome and each command hold the server's monitor, so commands from different
                // clients never interleave over the shared maps.
                synchronized (GameServer.this) {
                    welcome();
                }
                while (true) {
                    int opcode = in.readUnsignedByte();
                    // Command 3 ends the session; the finally block then unregisters and closes.
                    if (opcode == 3) {
                        return;
                    }
                    synchronized (GameServer.this) {
                        command(opcode);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                synchronized (GameServer.this) {
                    // Removes the entry only if it still points at this client. A newer login of
                    // the same player has already replaced it, and that session must stay.
                    if (player != null && online.get(player.id) == this) {
                        online.remove(player.id);
                    }
                }
                close();
            }
        }

        private boolean login() throws IOException {
            // The leading int is read and ignored.
            in.readInt();
            byte[] clientNonce = new byte[20];
            in.readFully(clientNonce);
            String name = in.readUTF();
            Player p;
            synchronized (GameServer.this) {
                p = findPlayer(name);
            }
            byte[] serverNonce = new byte[20];
            random.nextBytes(serverNonce);
            byte[] proof = new byte[20];
            // findPlayer also matches by phone, id or a different case, but a real proof is made
            // only for the exact name.
            if (p != null && p.name.equals(name)) {
                // The server proves it knows the password with the HMAC of the client's nonce
                // XORed with it.
                proof = hmac(xor(clientNonce, p.password.getBytes()));
            } else {
                // An unknown name gets a proof the client cannot check.
                random.nextBytes(proof);
                p = null;
            }
            out.write(serverNonce);
            out.write(proof);
            out.flush();
            byte[] clientProof = new byte[20];
            in.readFully(clientProof);
            // The client must answer with the HMAC of the server's nonce XORed with the password;
            // an unknown name fails here whatever it sends.
            if (p == null || !java.util.Arrays.equals(clientProof, hmac(xor(serverNonce, p.password.getBytes())))) {
                return false;
            }
            byte[] sessionKey = new byte[20];
            random.nextBytes(sessionKey);
            out.writeLong(p.id);
            // The random session key goes out XORed with the server nonce and then with the HMAC
            // key, keeping the session key's 20 bytes.
            out.write(xor(xor(sessionKey, serverNonce), key));
            out.writeLong(System.currentTimeMillis());
            out.flush();
            synchronized (GameServer.this) {
                // A second login of the same player closes the older connection.
                Client old = online.put(p.id, this);
                if (old != null) {
                    old.close();
                }
                player = p;
            }
            return true;
        }

        /** A message to another player: kept in their conversation, and handed on if they are here. */
        private void mail(long to, String text) throws IOException {
            // The line is stored whether or not the receiver is online; an online receiver gets
            // the sender's record before the text.
            conversation(player.id, to).add(new Line(player.id, text, System.currentTimeMillis()));
            Client other = online.get(to);
            if (other != null) {
                other.send(player(player, other.player));
                other.send(event(9, player.id, text));
            }
        }

        /** Booleans read as the bits of a number, the first one the lowest. */
        private int readBits(int count) throws IOException {
            // Three booleans true, false, true give 1 | 4 = 5.
            int bits = 0;
            for (int i = 0; i < count; i++) {
                bits |= in.readBoolean() ? 1 << i : 0;
            }
            return bits;
        }

        /**
         * Sends, in order: the player's own record, the pocket, the current cell if it exists, the
         * world news, then any requests that waited, each behind the requester's record. The
         * waiting list is removed, so each request is shown once.
         */
        private void welcome() throws IOException {
            send(player(player, player));
            sendPocket(this, player.id);
            Cell cell = cells.get(player.cell);
            if (cell != null) {
                sendCell(this, cell);
            }
            for (String line : worldNews) {
                send(event(19, line));
            }
            List<Object[]> requests = pendingRequests.remove(player.id);
            if (requests != null) {
                for (Object[] request : requests) {
                    send(player(players.get((Long) request[0]), player));
                    send(event(41, request));
                }
            }
        }

        /**
         * Each case must read exactly its own arguments, even when it then does nothing, or the
         * next opcode is read from the middle of them.
         */
        private void command(int opcode) throws IOException {
            Player self = player;
            switch (opcode) {
                // These two carry no arguments and get no answer.
                case 4:
                case 41:
                    break;
                case 39: {
                    int id = in.readInt();
                    // The image id also picks the tile's colour; the answer carries the length,
                    // the PNG and the id.
                    byte[] png = image(id, 54, 54);
                    send(event(50, png.length, png, id));
                    break;
                }
                case 50: {
                    long id = in.readLong();
                    // An unknown text id is answered with an empty text.
                    send(event(51, texts.containsKey(id) ? texts.get(id) : "", id));
                    break;
                }
                case 10: {
                    Thing actor = things.get(in.readLong());
                    long target = in.readLong();
                    // Only the owner may move an actor, and only to a square of the owner's
                    // current cell.
                    if (actor != null && actor.owner == self.id && cellOf(target) == self.cell) {
                        long oldCell = cellOf(actor.allotment);
                        actor.allotment = target;
                        byte[] moved = event(4, actor.id, target);
                        sendThingAround(actor, oldCell, moved, this, moved);
                    }
                    break;
                }
                case 11:
                case 12: {
                    Thing actor = things.get(in.readLong());
                    if (actor != null && actor.owner == self.id) {
                        // One command sets the flag byte to 8, the other clears it to 0.
                        actor.flags = (byte) (opcode == 11 ? 8 : 0);
                        byte[] status = event(38, actor.id, actor.flags);
                        sendThingAround(actor, cellOf(actor.allotment), status, this, status);
                    }
                    break;
                }
                case 13:
                case 17:
                case 19: {
                    Thing t = things.get(in.readLong());
                    boolean tradeable = in.readBoolean();
                    // Changes only the sender's own thing and answers only the sender.
                    if (t != null && t.owner == self.id) {
                        t.tradeable = tradeable;
                        send(thing(t));
                        send(event(52, t.id, tradeable));
                    }
                    break;
                }
                case 14: {
                    Thing actor = things.get(in.readLong());
                    int color = in.readInt();
                    if (actor != null && actor.owner == self.id) {
                        actor.color = color;
                        byte[] colored = event(8, actor.id, color);
                        sendThingAround(actor, cellOf(actor.allotment), colored, this, colored);
                    }
                    break;
                }
                case 15: {
                    Thing t = things.get(in.readLong());
                    long target = in.readLong();
                    // Only a thing from the sender's pocket can be put down, and only in the
                    // sender's cell; the old cell passed is 0.
                    if (t != null && t.owner == self.id && t.allotment == 0 && cellOf(target) == self.cell) {
                        t.allotment = target;
                        sendThingAround(t, 0, event(1, t.id, target, false), this, event(1, t.id, target, true));
                    }
                    break;
                }
                case 16: {
                    Thing t = things.get(in.readLong());
                    // Stickers are there for anyone to collect; other things only for their owner.
                    if (t != null && t.allotment != 0 && cellOf(t.allotment) == self.cell && (t.owner == self.id || t.owner == 0 || t.type == STICKER)) {
                        long oldCell = cellOf(t.allotment);
                        t.allotment = 0;
                        t.owner = self.id;
                        sendThingAround(t, oldCell, event(3, t.id, false), this, event(3, t.id, true));
                    }
                    break;
                }
                case 18: {
                    Thing t = things.get(in.readLong());
                    byte rating = in.readByte();
                    // The text after the rating is read and not kept.
                    in.readUTF();
                    if (t != null) {
                        // The mean of the old rating and the vote: 3.0 with a vote of 5 gives 4.0.
                        // Cell votes below work the same way.
                        t.rating = (t.rating + rating) / 2;
                        send(thing(t));
                        send(event(35, t.id, rating));
                        tell(this, 16, "");
                    }
                    break;
                }
                case 20: {
                    Cell c = cells.get(in.readLong());
                    byte rating = in.readByte();
                    in.readUTF();
                    if (c != null) {
                        c.rating = (c.rating + rating) / 2;
                        byte[] body = cellBody(c);
                        // The updated cell goes back framed behind short 3, then the vote is
                        // echoed, then notice 16 follows.
                        send(event(53, (short) 3, body));
                        send(event(35, c.id, rating));
                        tell(this, 16, "");
                    }
                    break;
                }
                case 21:
                    self.description = in.readUTF();
                    send(player(self, self));
                    break;
                case 22: {
                    Player p = players.get(in.readLong());
                    // A friend list is sent only for the sender or a friend of the sender, each
                    // friend's cell before the friend.
                    if (p != null && (p == self || self.friends.contains(p.id))) {
                        for (long friend : p.friends) {
                            sendFriend(this, players.get(friend));
                        }
                        send(event(54, concat(new Object[] {p.id}, ids((short) p.friends.size(), p.friends))));
                    }
                    break;
                }
                case 23: {
                    String to = in.readUTF();
                    String text = in.readUTF();
                    // The request event carries the sender's id, the text and the eight booleans
                    // as read.
                    Object[] request = new Object[10];
                    request[0] = self.id;
                    request[1] = text;
                    for (int i = 2; i < 10; i++) {
                        request[i] = in.readBoolean();
                    }
                    Player p = findPlayer(to);
                    // A name that matches no one, or the sender, gets notice 8; someone already a
                    // friend gets notice 18.
                    if (p == null || p == self) {
                        tell(this, 8, to);
                    } else if (self.friends.contains(p.id)) {
                        tell(this, 18, p.name);
                    } else {
                        Client other = online.get(p.id);
                        if (other != null) {
                            other.send(player(self, other.player));
                            other.send(event(41, request));
                        } else {
                            // The target is offline, so the request waits in pendingRequests for
                            // their next login.
                            List<Object[]> waiting = pendingRequests.get(p.id);
                            if (waiting == null) {
                                pendingRequests.put(p.id, waiting = new ArrayList<Object[]>());
                            }
                            waiting.add(request);
                        }
                        tell(this, 13, p.name);
                    }
                    break;
                }
                case 24: {
                    Player from = players.get(in.readLong());
                    // Eight booleans before the answer are read and dropped.
                    for (int i = 0; i < 8; i++) {
                        in.readBoolean();
                    }
                    boolean accepted = in.readBoolean();
                    if (from == null) {
                        break;
                    }
                    Client other = online.get(from.id);
                    // Accepting someone who is already a friend does nothing, so the lists gain no
                    // duplicates. Otherwise each side gets the other's record, event 42 and a
                    // notice, the requester only if online.
                    if (accepted && !self.friends.contains(from.id)) {
                        self.friends.add(from.id);
                        from.friends.add(self.id);
                        sendFriend(this, from);
                        send(event(42, from.id));
                        tell(this, 23, from.name);
                        if (other != null) {
                            sendFriend(other, self);
                            other.send(event(42, self.id));
                            tell(other, 23, self.name);
                        }
                    } else if (!accepted && other != null) {
                        // A refusal reaches the requester only if they are online.
                        tell(other, 12, self.name);
                    }
                    break;
                }
                case 25: {
                    Player p = players.get(in.readLong());
                    String text = in.readUTF();
                    // Nothing happens unless the two were friends. The remover gets true, and the
                    // removed player gets false and the text.
                    if (p != null && self.friends.remove(p.id)) {
                        p.friends.remove(self.id);
                        send(event(43, p.id, true));
                        Client other = online.get(p.id);
                        if (other != null) {
                            other.send(event(43, self.id, false, text));
                        }
                    }
                    break;
                }
                case 26: {
                    Player p = players.get(in.readLong());
                    String text = in.readUTF();
                    if (p != null) {
                        mail(p.id, text);
                    }
                    break;
                }
                case 27: {
                    long partner = in.readLong();
                    for (Line line : conversation(self.id, partner)) {
                        // Only the partner's lines are marked; the asker's own lines count as read
                        // anyway.
                        if (line.from == partner) {
                            line.read = true;
                        }
                    }
                    break;
                }
                case 28: {
                    long partner = in.readLong();
                    List<Object> values = new ArrayList<Object>();
                    List<Line> lines = conversation(self.id, partner);
                    values.add(partner);
                    values.add(lines.size());
                    for (Line line : lines) {
                        values.add(line.text);
                        values.add(line.from == partner);
                        // A line the asker sent counts as read for them.
                        values.add(line.read || line.from != partner);
                        values.add(line.time);
                    }
                    send(event(27, values.toArray()));
                    break;
                }
                case 29: {
                    Thing actor = things.get(in.readLong());
                    String text = in.readUTF();
                    if (actor != null) {
                        for (Client c : online.values()) {
                            // Every client in the actor's cell gets the talk after the sender's
                            // record, the sender included when there.
                            if (c.player.cell == cellOf(actor.allotment)) {
                                c.send(player(self, c.player));
                                c.send(event(20, self.id, actor.id, text));
                            }
                        }
                    }
                    break;
                }
                case 30: {
                    long cell = in.readLong();
                    String text = in.readUTF();
                    for (Client c : online.values()) {
                        // The cell id comes from the command, not from the sender's own cell.
                        if (c.player.cell == cell) {
                            c.send(player(self, c.player));
                            c.send(event(6, self.id, text));
                        }
                    }
                    break;
                }
                case 31:
                    // Seven booleans become the permission bits, and the role case below takes
                    // four.
                    self.permissions = readBits(7);
                    send(player(self, self));
                    break;
                case 32:
                    self.roles = readBits(4);
                    send(player(self, self));
                    break;
                case 33: {
                    String text = in.readUTF();
                    // One mail per friend, so each conversation keeps its own copy.
                    for (long friend : self.friends) {
                        mail(friend, text);
                    }
                    break;
                }
                case 34: {
                    String code = in.readUTF();
                    // remove makes each code single-use; an unknown or already used code gets
                    // notice 1 quoting the code.
                    Long id = codes.remove(code);
                    Thing t = id != null ? things.get(id) : null;
                    if (t == null) {
                        tell(this, 1, code);
                    } else {
                        t.owner = self.id;
                        t.allotment = 0;
                        send(thing(t));
                        send(event(3, t.id, true));
                    }
                    break;
                }
                case 35: {
                    Trade trade = new Trade();
                    // The trade id comes from the counter shared with new cells.
                    trade.id = ++nextId;
                    trade.from = self.id;
                    trade.to = in.readLong();
                    for (int n = in.readShort(); n > 0; n--) {
                        trade.offered.add(in.readLong());
                    }
                    for (int n = in.readShort(); n > 0; n--) {
                        trade.requested.add(in.readLong());
                    }
                    Client other = online.get(trade.to);
                    // For an offline partner nothing is sent and the trade is not kept; notice 14
                    // tells the sender.
                    if (other == null) {
                        tell(this, 14, "");
                        break;
                    }
                    trades.put(trade.id, trade);
                    other.send(player(self, other.player));
                    for (long id : trade.offered) {
                        other.send(thing(things.get(id)));
                    }
                    for (long id : trade.requested) {
                        other.send(thing(things.get(id)));
                    }
                    // Layout: sender id, offered count and ids, requested count and ids, then the
                    // trade id that the answer quotes.
                    other.send(event(30, concat(concat(new Object[] {self.id}, ids((short) trade.offered.size(), trade.offered)),
                            concat(ids((short) trade.requested.size(), trade.requested), trade.id))));
                    tell(this, 15, "");
                    break;
                }
                case 36: {
                    // The trade leaves the table on any answer; only an answer from its addressee
                    // is acted on.
                    Trade trade = trades.remove(in.readLong());
                    boolean accepted = in.readBoolean();
                    if (trade == null || trade.to != self.id) {
                        break;
                    }
                    Client other = online.get(trade.from);
                    if (accepted) {
                        for (long id : trade.offered) {
                            things.get(id).owner = trade.to;
                        }
                        for (long id : trade.requested) {
                            things.get(id).owner = trade.from;
                        }
                        // Both pockets are sent again after the owners change. The offerer's
                        // notice, and this client's notice 20, go out only if the offerer is
                        // online.
                        sendPocket(this, self.id);
                        if (other != null) {
                            sendPocket(other, trade.from);
                            tell(other, 19, self.name);
                            tell(this, 20, "");
                        }
                    } else if (other != null) {
                        tell(other, 21, self.name);
                    }
                    break;
                }
                case 37: {
                    byte zoom = in.readByte();
                    short width = in.readShort();
                    short height = in.readShort();
                    byte top = in.readByte();
                    byte bottom = in.readByte();
                    Cell centre = cells.get(in.readLong());
                    // An unknown centre id falls back to the sender's cell; with neither, no map
                    // is sent.
                    if (centre == null) {
                        centre = cells.get(self.cell);
                    }
                    if (centre != null) {
                        send(map(zoom, width, height, top, bottom, centre));
                    }
                    break;
                }
                case 38: {
                    int gsmCell = in.readInt();
                    in.readInt();
                    in.readInt();
                    in.readInt();
                    String address = in.readUTF();
                    Cell c = cells.get(self.cell);
                    // A cell whose gsmCell matches the reported id replaces the sender's cell, the
                    // last match winning.
                    for (Cell other : cells.values()) {
                        if (other.gsmCell == gsmCell) {
                            c = other;
                        }
                    }
                    // Needs at least one digit: "Bahnhofplatz" is refused, while "Bahnhofplatz 1,
                    // 8001 Zurich" is stored and earns 5 points.
                    if (!address.matches(".*\\d.*")) {
                        // An address without a street number is not precise enough.
                        tell(this, 0, address);
                    } else if (c != null) {
                        c.address = address;
                        byte[] body = cellBody(c);
                        send(event(53, (short) 3, body));
                        award(this, 5);
                    }
                    break;
                }
                case 42: {
                    int gsmCell = in.readInt();
                    int areaCode = in.readInt();
                    int networkCode = in.readInt();
                    int countryCode = in.readInt();
                    Cell found = null;
                    for (Cell c : cells.values()) {
                        if (c.gsmCell == gsmCell) {
                            found = c;
                        }
                    }
                    // An unknown cell id is echoed back, with the network and country codes
                    // narrowed to shorts. A match in another cell moves the player there, and a
                    // match in the same cell changes nothing.
                    if (found == null) {
                        send(event(37, gsmCell, areaCode, (short) networkCode, (short) countryCode));
                    } else if (found.id != self.cell) {
                        relocate(this, found);
                    }
                    break;
                }
                case 43: {
                    float lat = in.readFloat();
                    float lon = in.readFloat();
                    // The reported position is kept even when no cell matches.
                    self.lat = lat;
                    self.lon = lon;
                    Cell found = null;
                    for (Cell c : cells.values()) {
                        // A cell matches when both coordinates lie within 0.001 degrees: a fix at
                        // 10.0005, 20.0005 matches a cell at 10.0, 20.0. The last matching cell
                        // wins.
                        if (Math.abs(c.lat - lat) < 0.001f && Math.abs(c.lon - lon) < 0.001f) {
                            found = c;
                        }
                    }
                    if (found == null) {
                        send(event(29, lat, lon));
                    } else if (found.id != self.cell) {
                        relocate(this, found);
                    }
                    break;
                }
                case 44: {
                    Player owner = players.get(in.readLong());
                    if (owner != null) {
                        sendPocket(this, owner.id);
                    }
                    break;
                }
                case 45: {
                    Cell c = new Cell();
                    c.gsmCell = in.readInt();
                    in.readInt();
                    in.readInt();
                    in.readInt();
                    c.lat = in.readFloat();
                    c.lon = in.readFloat();
                    c.name = in.readUTF();
                    c.address = in.readUTF();
                    // A latitude above 180 is treated as no position and -1 as no cell id; with
                    // neither, no cell is made, and with no position the sender's is used.
                    if (c.gsmCell == -1 && c.lat > 180) {
                        break;
                    }
                    if (c.lat > 180) {
                        c.lat = self.lat;
                        c.lon = self.lon;
                    }
                    for (Cell known : cells.values()) {
                        // A cell id that a known cell already has gets notice 11 with that cell's
                        // name; -1 never counts as a duplicate.
                        if (c.gsmCell != -1 && known.gsmCell == c.gsmCell) {
                            tell(this, 11, known.name);
                            c = null;
                            break;
                        }
                    }
                    if (c == null) {
                        break;
                    }
                    c.id = ++nextId;
                    c.owner = self.id;
                    c.discovered = System.currentTimeMillis();
                    // New cells are 3 by 3 squares and belong to their maker, who moves into them
                    // and earns 10 points.
                    c.number = 1;
                    c.width = 3;
                    c.height = 3;
                    cells.put(c.id, c);
                    relocate(this, c);
                    award(this, 10);
                    break;
                }
                default:
                    // An unknown command ends the session: the IOException leaves run's loop, and
                    // the finally block closes the connection.
                    throw new IOException("Unknown command " + opcode);
            }
        }
    }
}
