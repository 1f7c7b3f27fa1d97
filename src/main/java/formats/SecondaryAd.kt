package formats

/** The rewarded ad AdsManager keeps as consentRequest. */
typealias SecondaryAd = n5.a_2
