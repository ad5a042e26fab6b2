package com.p2p.pppp_api;

/**
 * Stand-in for the P2P library's session info (PPCS): where the session runs. The stand-in
 * network is in-process, so both ends are this machine.
 */
public class st_PPCS_Session {
    String myWanIP = "";
    String remoteIP = "";
    int remotePort = 0;
    int mode = 0;

    public String getMyWanIP() {
        return myWanIP;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    /**
     * 0 for a direct P2P session, 1 for a relayed one.
     */
    public int getMode() {
        return mode;
    }
}
