/*
 * Stand-in for the game server that ProfileSender talks to, which cannot be had here. It listens on
 * this machine at ProfileSender's port and speaks its protocol: each packet is a two-byte
 * little-endian length (header included), then a two-byte little-endian command and its data.
 * Command 3340, the G-point gift request with a 128-byte phone number, is answered by 3341 with an
 * ack byte and the reward flag: 1 the first time a number asks, 0 after. Command 0x010A, the device
 * profile, is answered by 0x010B with an ack byte; the phone numbers of the profiles are kept.
 */
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final int PORT = 32283;

    public final List<String> profiles = new CopyOnWriteArrayList<>();
    private final Set<String> rewarded = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread accepter = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    serve(client);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "game-server-stand-in");
        accepter.setDaemon(true);
        accepter.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        while (true) {
            int length;
            try {
                length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
            } catch (EOFException e) {
                return;
            }
            byte[] data = new byte[length - 2];
            in.readFully(data);
            int command = (data[0] & 0xff) | (data[1] & 0xff) << 8;
            if (command == 3340) {
                boolean first = rewarded.add(text(data, 2, 128));
                reply(out, 3341, 1, first ? 1 : 0);
            } else if (command == 0x010A) {
                profiles.add(text(data, 2, 12));
                reply(out, 0x010B, 1);
            }
        }
    }

    private static String text(byte[] data, int offset, int size) {
        return new String(data, offset, Math.min(size, data.length - offset), StandardCharsets.ISO_8859_1).trim();
    }

    private static void reply(OutputStream out, int command, int... body) throws IOException {
        int length = 4 + body.length;
        byte[] packet = new byte[length];
        packet[0] = (byte) length;
        packet[1] = (byte) (length >> 8);
        packet[2] = (byte) command;
        packet[3] = (byte) (command >> 8);
        for (int i = 0; i < body.length; i++) {
            packet[4 + i] = (byte) body[i];
        }
        out.write(packet);
        out.flush();
    }
}
