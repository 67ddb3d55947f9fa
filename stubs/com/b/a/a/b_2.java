package com.b.a.a;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the statistics SDK's message builder, which can't be had here. It turns the
 * message's parameters into the GET address of the collector, the replacement server's /bip path,
 * with no cipher.
 */
public class b_2 {
    private final c_2 kind;

    public b_2(c_2 kind) {
        this.kind = kind;
    }

    public String a(Map.Entry[] params, Object unused1, Object unused2) throws Exception {
        StringBuilder url = new StringBuilder("http://stat.example/bip?log=").append(kind);
        for (Map.Entry param : params) {
            url.append('&').append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return url.toString();
    }
}
