/*
 * Listens for peer announcements on a multicast group and adds newly seen senders to the offline
 * share activity's peer list. Each pass opens a fresh socket on port 19528, stored in the
 * activity's receiveSocket, and joins the group. It blocks for one packet into the activity's
 * receivePacket and buffer, then leaves the group. The payload is read as the sender's name, and
 * the sender's address is reduced to its last octet. The loop runs while the application reports
 * ready; the finally block rereads that flag after every pass, including failed ones, and closes
 * the socket.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.Device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastListenThread extends Thread {
    final OfflineShareContentActivity activity;
    public MulticastListenThread(OfflineShareContentActivity activity){
        this.activity = activity;
    }
    public void run(){
        int lastOctet;
        boolean ready = UApplication.getInstance().isReady();
        boolean flag = false;
        while (ready) {
            try {
                activity.receiveSocket = new MulticastSocket(19528);
                activity.groupAddress = InetAddress.getByName("230.11.150.18");
                activity.receiveSocket.joinGroup(activity.groupAddress);
                activity.receiveSocket.setLoopbackMode(false);

                activity.receiveSocket.receive(activity.receivePacket);

                String received = new String(activity.buffer, 0, activity.receivePacket.getLength());
                // The last octet identifies the sender here, and together with the activity's
                // address prefix it forms the peer's label.
                lastOctet = OfflineShareContentActivity.lastOctet(activity.receivePacket.getAddress().toString());

                activity.receiveSocket.leaveGroup(activity.groupAddress);

                // ignore our own announcement
                if (lastOctet == activity.addressSuffix && received.equals(activity.deviceName)) {
                    Thread.sleep(50);
                    activity.receiveSocket.close();
                    continue;
                }
                
                // flag is set when the first listed peer does not match the sender, and it is
                // cleared by any peer that matches both the sender's octet and its name.
                for (int m = 0; m < activity.peers.size(); m++) {
                    Device friend = (Device) activity.peers.get(m);
                    if (friend.addressSuffix == activity.addressSuffix && friend.name == activity.deviceName) {
                        activity.peers.remove(m);
                    }
                    
                    if (friend.addressSuffix == lastOctet && received.equals(friend.name)) {
                        flag = false;
                    } else {
                        if (m == 0) {
                            flag = true;
                        }
                    }
                    
                }
                
            	String deviceLabel = activity.addressPrefix+lastOctet;
            	// Adding a peer marks the peer list changed and posts message 0 so the list redraws.
            	if (flag || activity.peers.size() == 0) {
            		activity.peers.add(new Device(lastOctet, deviceLabel, received, false));
					UApplication.getInstance().setBusy(true);
					activity.uiHandler.sendEmptyMessage(0);
					flag = false;
				}
                
                Thread.sleep(50);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                ready = UApplication.getInstance().isReady();
                if (activity.receiveSocket != null) {
                    activity.receiveSocket.close();
                }
            }
        }
    }
}
