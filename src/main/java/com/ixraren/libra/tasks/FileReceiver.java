/*
 * Thread that listens on TCP port 19527 and receives files sent by FileSender. Each transfer uses
 * two successive connections on that port: the first carries a serialized FileInfo, and the second
 * carries the raw bytes until the sender closes. Deserialization admits only FileInfo and its
 * superclasses, one-dimensional primitive arrays, and classes directly in java.lang. Each file is
 * written under external storage with the name taken from FileInfo, and a name that resolves
 * outside that directory is dropped. An error in one transfer closes that connection and the loop
 * waits for the next. A failure to open the server socket ends the thread.
 */
package com.ixraren.libra.tasks;

import android.os.Environment;

import com.ixraren.libra.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;

public class FileReceiver extends Thread{

    public void run() {

        ServerSocket serverSocket = null;
        try {
            // If binding fails, for example because the port is in use, the outer catch ends run.
            serverSocket = new ServerSocket(19527);
        Socket socket = null;
        ObjectInputStream ois = null;

        while (true) {
            socket= serverSocket.accept();
            // A transfer that fails is dropped with its connection; the next one is still taken.
            try {
                ois = new ObjectInputStream(socket.getInputStream()) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // The check runs before the class is resolved, so a disallowed type is
                        // rejected before any of its code is loaded.
                        if (!isFileInfoType(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // An allowed type that is not a FileInfo, such as a String, throws
                // ClassCastException, which the inner catch handles.
                FileInfo fileInfo = (FileInfo) (ois.readObject());

                // The protocol connection is finished here. The next connection accepted on this
                // port is treated as the file data.
                socket.close();
                System.out.println("接收protocol完成");
                long fileSize = fileInfo.getSize();
                System.out.println("filesize = " + fileSize);
                // 2.data connection
                socket = serverSocket.accept();
                InputStream iData = socket.getInputStream();
                File base = Environment.getExternalStorageDirectory();
                File target = new File(base, fileInfo.getName());
                // For example, a name of "../x" resolves to the parent of base and fails this
                // prefix test. The appended separator stops a sibling directory whose name only
                // begins with base's name from passing.
                if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                    iData.close();
                    socket.close();
                    continue;
                }
                String path = target.getPath();
                // false truncates and overwrites any existing file with this name.
                try (FileOutputStream fos = new FileOutputStream(path, false)) {
                    byte[] data = new byte[1024];

                    int length = 0;
                    long offset = 0;

                    // Copies until the sender closes the connection. The size in FileInfo is
                    // logged but not compared with the bytes received.
                    while ((length = iData.read(data)) != -1) {
                        fos.write(data, 0, length);
                        offset += length;
                    }
                }
                iData.close();
                socket.close();
                System.out.println("接收file完成");
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                System.out.println("接收错误 " + e);
                // Only the current socket is closed. The loop then accepts the next protocol
                // connection.
                socket.close();
            }
           }

        } catch (Exception e) {
              System.out.println("接收错误");
        } finally {
            FileUtils.closeQuietly(serverSocket);
        }
    }

    private static boolean isFileInfoType(String name) {
        // Walks from FileInfo up to Object, so the name of any of its superclasses also passes.
        for (Class<?> c = FileInfo.class; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        if (name.length() == 2 && name.charAt(0) == '[') {
            return true;
        }
        // Index 10 is just past "java.lang.", so "java.lang.String" passes and
        // "java.lang.reflect.Method" does not.
        return name.startsWith("java.lang.") && name.indexOf('.', 10) < 0;
    }


}
