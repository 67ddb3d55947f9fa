package com.ixraren.libra.ui;

import com.ixraren.libra.UApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastSendThread extends Thread {
    final OfflineShareContentActivity activity;
    public MulticastSendThread(OfflineShareContentActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends deviceName to the group about every 50 ms, with a new socket each pass. The loop ends
     * once isReady returns false after a pass.
     */
    public void run(){
        boolean ready = UApplication.getInstance().isReady();
        while(ready){
            try{
                activity.sendSocket = new MulticastSocket(19528);
            	activity.groupAddress = InetAddress.getByName("230.11.150.18");
                activity.sendSocket.joinGroup(activity.groupAddress);
                // A true argument disables loopback, so false keeps it on and the local listener
                // can receive this device's own announcements.
                activity.sendSocket.setLoopbackMode(false);

                activity.sendPacket = new DatagramPacket(new byte[0], 0, activity.groupAddress, 19528);
                
                
                byte[] bytes = activity.deviceName.getBytes();
                activity.sendPacket.setData(bytes);
                activity.sendSocket.send(activity.sendPacket);
                activity.sendSocket.leaveGroup(activity.groupAddress);

                Thread.sleep(50);
            }catch(IOException e){
            	e.printStackTrace();
            }catch(InterruptedException e){
            	e.printStackTrace();
            }finally{
                ready = UApplication.getInstance().isReady();
                if(activity.sendSocket != null){
                    activity.sendSocket.close();
                }
            }
        }
    }
}
