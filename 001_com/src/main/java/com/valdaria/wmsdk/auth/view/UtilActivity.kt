/*
 * Fits an activity's content view to the window's visible frame, for example when the soft
 * keyboard appears. assistActivity creates an instance whose init registers a global layout
 * listener on the first child of the content FrameLayout. After that, each layout pass compares
 * the visible height with the last one seen and resets the child's height only when it has
 * changed.
 */
package com.valdaria.wmsdk.auth.view

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

// Resizes the activity's content view to the visible display frame, e.g. while the soft keyboard is shown.
class UtilActivity private constructor(activity: Activity) {
    companion object {
        fun assistActivity(activity: Activity) {
            // The instance is not stored here; the registered layout listener holds the only
            // reference to it.
            UtilActivity(activity)
        }
    }

    private val mChildOfContent: View
    /**
     * This starts at 0, so the first layout pass always resizes.
     */
    private var usableHeightPrevious = 0
    private val frameLayoutParams: FrameLayout.LayoutParams

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return (r.bottom - r.top)
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // For example, with a root height of 2000: a visible height of 1200 gives a difference
            // of 800, which is over 500, so the height becomes 1200. A visible height of 1900
            // gives a difference of 100, so the height goes back to 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    init {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
        // The cast requires the child to sit directly in a FrameLayout, which holds for
        // android.R.id.content.
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
    }
}
