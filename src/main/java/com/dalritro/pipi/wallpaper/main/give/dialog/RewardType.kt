package com.dalritro.pipi.wallpaper.main.give.dialog

/** The new-user rewards. */
enum class RewardType {
    firstReward,
    freeSetup,
    freeDoubleSetup,
    weekVip
}
