/*
 * Stand-in for the NetEase cloud-game center SDK (com.netease.cg.center.sdk, not served here): a
 * game of the game center, with the member names of the SDK's obfuscated build that the app calls:
 * a() its id, b() its name, d() the download URL of its package, e() its version, f() the package
 * size in bytes.
 */
package com.netease.cg.center.sdk.gamemanager;

import java.io.Serializable;

public class NCGGameInfo implements Serializable {
    private final String gameId;
    private final String name;
    private final String downloadUrl;
    private final String version;
    private final long size;

    public NCGGameInfo(String gameId, String name, String downloadUrl, String version, long size) {
        this.gameId = gameId;
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.size = size;
    }

    public String a() {
        return gameId;
    }

    public String b() {
        return name;
    }

    public String d() {
        return downloadUrl;
    }

    public String e() {
        return version;
    }

    public long f() {
        return size;
    }
}
