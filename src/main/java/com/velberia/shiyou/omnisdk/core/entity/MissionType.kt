/*
 * Level event kinds; each constant pairs with a fixed snake_case string in uniqueName.
 */
package com.velberia.shiyou.omnisdk.core.entity

/**
 * 游戏关卡事件类型
 * */
enum class MissionType(val uniqueName: String) {
    GameLevelBegin("game_level_begin"),
    GameLevelEndSucceeded("game_level_end_succeeded"),
    GameLevelEndFailed("game_level_end_failed")
}
