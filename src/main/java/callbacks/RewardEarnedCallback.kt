package callbacks

import com.google.android.gms.ads.OnUserEarnedRewardListener
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager

/** Reward of the rewarded ad: the shown ad is used up, and the reward action runs. */
class RewardEarnedCallback(private val adsManager: AdsManager, private val onReward: () -> Unit) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(amount: Int) {
        adsManager.rewardedAd = null
        onReward()
    }
}
