package review

import allowedapps.MainFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

// When the review request succeeds, launches the in-app review flow on the fragment's activity.
class ReviewCompleteListener(private val fragment: MainFragment, kind: Int) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        val activity = fragment.activity ?: return
        if (task.isSuccessful) fragment.reviewManagerLazy.value.launchReviewFlow(activity, task.result)
    }
}
