/*
 * Forwards static calls to one HTPFactory, created on first use.
 */
package com.netease.htprotect;

import com.netease.htprotect.factory.HTPFactory;

/**
 * Static entry of the anti-cheat SDK for the game: each call goes to one shared HTPFactory.
 */
public final class HTProtect {
    private static HTPFactory factory;

    /**
     * Synchronized so two threads making the first call still share one factory.
     */
    private static synchronized HTPFactory factory() {
        if (factory == null) {
            factory = new HTPFactory();
        }
        return factory;
    }

    public static void setRoleInfo(String roleId, String roleName, String serverId, String serverName, int level, String balance) {
        factory().setRoleInfo(roleId, roleName, serverId, serverName, level, balance);
    }

    /**
     * Returns the factory's answer unchanged.
     */
    public static String ioctl(int request, String data) {
        return factory().ioctl(request, data);
    }
}
