package com.dalritro.pipi.wallpaper.main.give.dialog

/** The new-user rewards; [detail] is the reward's code in the event reports. */
enum class RewardType(val detail: Int) {
    firstReward(1),
    freeSetup(2),
    freeDoubleSetup(3),
    weekVip(4)
}
