/*
 * Mutable holder for two values a caller computes and reads back; both start at zero.
 */
package valrara.cms.base.models

/**
 * Progress towards the next loyalty reward: the points still needed and how full the progress bar
 * is (0 to 1).
 */
class ValraRaLoyaltyProgramHelper {
    var pointsToNextReward: Int = 0
    var percentFill: Float = 0f
}
