/*
 * Holds a game role's profile as eighteen mutable String properties, level, balance and times
 * included, each marked @Keep so code shrinking leaves it in place.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

data class RoleInfo(
    @Keep var uid: String, @Keep var roleId: String, @Keep var roleLevel: String,
    @Keep var roleName: String, @Keep var roleType: String, @Keep var roleVipLevel: String,
    @Keep var roleFigure: String, @Keep var roleCreateTime: String, @Keep var serverId: String,
    @Keep var serverName: String, @Keep var zoneId: String, @Keep var zoneName: String,
    @Keep var accountAgeInGame: String, @Keep var ageInGame: String, @Keep var balance: String,
    @Keep var gender: String, @Keep var partyName: String,
    @Keep var ext: String
) {
    /**
     * Sets every field to an empty string, so an instance can be created first and filled in later
     * through the var setters.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )
}
