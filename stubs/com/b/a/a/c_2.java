package com.b.a.a;

/**
 * Stand-in for the statistics SDK's log kind.
 */
public enum c_2 {
    App
}
