package pushserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server (outside the app): a small loopback server that speaks the
 * connection's frame format (type, kind, extra flags, header size, protocol version, int length,
 * body; big-endian). It answers a client-info packet (type 6) with a start message (type 20,
 * state 1), a handshake (type 96) with a status message (type 97, result 0), a query (the
 * heartbeat, type 27) with an empty type-0 answer, and echoes a flag
 * packet (type 5) and a session packet (type 9). Its answers carry kind 7. It keeps the frames it
 * got, can drop its connections (as a server that goes away), and stops by itself after {@code lifetimeMs}.
 */
public final class PushServer {
    /** One frame as received. */
    public static final class Frame {
        public final int type;
        public final byte[] body;

        Frame(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public final List<Frame> received = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;
    private final long deadline;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile int accepted;

    private PushServer(long lifetimeMs) throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        serverSocket.setSoTimeout(500);
        deadline = System.currentTimeMillis() + lifetimeMs;
        Thread acceptor = new Thread(this::acceptLoop, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static PushServer start(long lifetimeMs) throws IOException {
        return new PushServer(lifetimeMs);
    }

    /** The address to put in the app's server list. */
    public String address() {
        return "socket://127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** Connections accepted so far. */
    public int connections() {
        return accepted;
    }

    /** Drops every open connection by a reset (the client's read fails at once). */
    public void drop() {
        for (Socket client : clients) {
            try {
                client.setSoLinger(true, 0);
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        try {
            while (System.currentTimeMillis() < deadline && !serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    clients.add(client);
                    accepted++;
                    Thread reader = new Thread(() -> serve(client), "push-server-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (IOException ignored) {
        } finally {
            stop();
        }
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout((int) Math.max(1, deadline - System.currentTimeMillis()));
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                int type = in.readByte();
                in.skipBytes(4);
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                received.add(new Frame(type, body));
                switch (type) {
                    case 6:
                        send(out, 20, new byte[]{1});
                        break;
                    case 96:
                        send(out, 97, new byte[]{0});
                        break;
                    case 27:
                        send(out, 0, new byte[0]);
                        break;
                    case 5:
                    case 9:
                        send(out, type, body);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException ignored) {
            // the client went away or the lifetime ended
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static synchronized void send(DataOutputStream out, int type, byte[] body) throws IOException {
        out.writeByte(type);
        out.writeByte(7);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(11);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }
}
