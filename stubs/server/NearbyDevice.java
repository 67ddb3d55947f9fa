package server;

import com.ixraren.libra.tasks.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for another phone on the same Wi-Fi, for offline sharing. From its own address it
 * announces its name over multicast, takes the files sent to it and sends files, in the app's wire
 * format on port 19527: a serialized FileInfo on one connection, then the bytes on the next.
 */
public class NearbyDevice {
    private static final int FILE_PORT = 19527;
    private final String name;
    private final InetAddress address;
    private final DatagramSocket announcer;
    private ServerSocket inbox;
    private volatile boolean running = true;
    /** The files received, by name. */
    public final Map<String, byte[]> received = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Starts announcing; with receiving, also takes files sent to the address. */
    public NearbyDevice(String name, String address, boolean receiving) throws IOException {
        this.name = name;
        this.address = InetAddress.getByName(address);
        announcer = new DatagramSocket(new InetSocketAddress(this.address, 0));
        start(this::announce);
        if (receiving) {
            inbox = new ServerSocket();
            inbox.bind(new InetSocketAddress(this.address, FILE_PORT));
            start(this::receive);
        }
    }

    private static void start(Runnable loop) {
        Thread thread = new Thread(loop, "nearby-device");
        thread.setDaemon(true);
        thread.start();
    }

    private void announce() {
        byte[] data = name.getBytes();
        while (running) {
            try {
                announcer.send(new DatagramPacket(data, data.length, InetAddress.getByName("230.11.150.18"), 19528));
                Thread.sleep(100);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    private void receive() {
        while (running) {
            try {
                FileInfo info;
                try (Socket header = inbox.accept()) {
                    info = (FileInfo) new ObjectInputStream(header.getInputStream()).readObject();
                }
                try (Socket data = inbox.accept()) {
                    received.put(info.getName(), data.getInputStream().readAllBytes());
                }
            } catch (IOException | ClassNotFoundException e) {
                return;
            }
        }
    }

    /** Sends a file to the phone at the host. */
    public void send(String host, File file) throws IOException {
        try (Socket header = new Socket(host, FILE_PORT)) {
            ObjectOutputStream out = new ObjectOutputStream(header.getOutputStream());
            out.writeObject(new FileInfo(file.getName(), file.getPath(), file.length(), 1));
            out.flush();
        }
        try (Socket data = new Socket(host, FILE_PORT)) {
            data.getOutputStream().write(Files.readAllBytes(file.toPath()));
        }
    }

    public void stop() throws IOException {
        running = false;
        announcer.close();
        if (inbox != null) {
            inbox.close();
        }
    }
}
