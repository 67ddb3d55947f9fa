package com.ixraren.libra.bean;

/**
 * A nearby device found over multicast: the last octet of its address, the address itself and the
 * name it announced. selected marks it as a recipient; busy is set while files are sent to it.
 */
public class Device {
    public int addressSuffix;
    public String address;
    public String name;
    public boolean selected;
    public boolean busy;

    public Device(int addressSuffix, String address, String name, boolean selected) {
        this.addressSuffix = addressSuffix;
        this.address = address;
        this.name = name;
        this.selected = selected;
    }
}
