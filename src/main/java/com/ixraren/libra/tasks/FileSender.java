/*
 * Thread that sends every file in the application's current file list to every device marked
 * selected. It uses the two-connection protocol FileReceiver expects on port 19527: first a
 * serialized FileInfo, then the raw bytes on a fresh connection. Both lists are read from
 * UApplication once, when run starts. Before each send the file is stamped with the list size and
 * its position. A failure on one file is logged and the loop moves on. An exception outside the
 * per-file block, such as a null list, ends the whole run.
 */
package com.ixraren.libra.tasks;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.Device;

import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

public class FileSender extends Thread{
    private List devices;
    private List files;
    public void run() {

             files = UApplication.getInstance().getFiles();
             devices = UApplication.getInstance().getDevices();

            try {

                Iterator ps = devices.iterator();
                while(ps.hasNext())
                {
                    Device currentPhone  = (Device) ps.next();
                    // Unselected devices are skipped entirely and their busy flag is left
                    // untouched.
                    if (!currentPhone.selected) {
                        continue;
                    }
                    System.out.println("currentPhone devuser" + currentPhone.address + currentPhone.busy);
                    // Marks the device busy. Nothing in this method sets the flag back.
                    currentPhone.busy = true;
                    Iterator it = files.iterator();
                    while(it.hasNext())
                    {
                        FileInfo currentFile  = (FileInfo) it.next();
                        System.out.println("currentFile devuser" + currentFile.getName() + "||" + currentFile.getSize() + "||" + currentFile.getPath() + "||" + currentFile.getType());
                        // With three files, the second gets count 3 and index 1. indexOf returns
                        // the first equal entry, so equal entries receive the same index.
                        currentFile.setCount(files.size());
                        currentFile.setIndex(files.indexOf(currentFile));
                        // A file that fails is reported, and the next file or device is still sent.
                        try (Socket cSocket = new Socket(currentPhone.address, 19527)) {
                            ObjectOutputStream oOperation = new ObjectOutputStream(cSocket.getOutputStream());
                            oOperation.writeObject(currentFile);//写入对象
                            cSocket.getOutputStream().flush();//刷新流
                            // The protocol socket is closed before the data socket opens, matching
                            // the receiver, which closes its side and then accepts the data
                            // connection.
                            cSocket.close();//关闭Socket连接
                            //dataExchange
                            //根据path读取指定路径的本地文件
                            String path = currentFile.getPath();
                            String name = currentFile.getName();
                            try (Socket dataSocket = new Socket(currentPhone.address, 19527);
                                    FileInputStream fis = new FileInputStream(path)) {
                                OutputStream oData = dataSocket.getOutputStream();
                                //创建文件输入流对象
                                byte[] data = new byte[1024];
                                int readData = 0;
                                long size = currentFile.getSize();
                                // A size this large is only logged. The copy below does not depend
                                // on it.
                                if(size > 2147483646)
                                {
                                    System.out.println("file is larget 2G");
                                }
                                System.out.println("file is size = " + size);
                                long offset = 0;

                                // Streams until end of file. The receiver stops reading when this
                                // side closes the stream, so the size in FileInfo does not mark
                                // where the data ends.
                                while ((readData = fis.read(data, 0, 1024)) != -1)
                                {
                                    oData.write(data, 0, readData);
                                    offset += readData;
                                }

                                //慎用close()!!!与其一起的输出流都会关闭。
                                oData.close();
                            }
                        } catch (Exception e) {
                            System.out.println("发送错误 " + currentPhone.address + " " + currentFile.getName() + ": " + e);
                            // Skips the completion message and continues with the next file.
                            continue;
                        }
                        System.out.println("发送data完成");
                    }
            }

            } catch (Exception e) {
                System.out.println("发送错误");
            }
    }
}
