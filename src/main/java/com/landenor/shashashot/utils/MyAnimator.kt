/*
 * Fades or slides one View in or out, with the kind of transition picked at construction by an
 * integer code and run by animate(). The init block maps the code to one private IAnimator
 * implementation. An unknown code leaves mAnimator null, so animate() does nothing. Each
 * implementation first returns early if the view already has its target visibility, then starts
 * the view's ViewPropertyAnimator on alpha or translationY. Hide variants change visibility only
 * in onAnimationEnd, so the view stays VISIBLE while it fades or slides.
 */
package com.landenor.shashashot.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class MyAnimator(view: View, animType: Int) {

    private interface IAnimator {
        fun animate()
    }

    /**
     * Starts from alpha 0 so the fade is visible. While a hide is still fading, the view is still
     * VISIBLE, so a show call returns early and the hide runs to its end.
     */
    private inner class MyShowAnimator(val targetView: View) : IAnimator {
        override fun animate() {
            if (targetView.visibility == View.VISIBLE)
                return
            targetView.alpha = 0f
            targetView.visibility = View.VISIBLE
            // Passing null drops any end listener a hide left on the view's animator, so it cannot
            // set the view invisible after this fade-in.
            targetView.animate()?.alpha(1f)?.setListener(null)
        }
    }

    private inner class MyHideAnimator(val targetView: View) : IAnimator {
        override fun animate() {
            if (targetView.visibility == View.INVISIBLE)
                return
            targetView.animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        targetView.visibility = View.INVISIBLE
                    }
                })
        }
    }

    private inner class MyGoneAnimator(val targetView: View) : IAnimator {
        override fun animate() {
            if (targetView.visibility == View.GONE)
                return
            targetView.animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        targetView.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * Slides back to translationY 0 without touching alpha, so it undoes the slide of
     * MyYTransInvisibleAnimator.
     */
    private inner class MyYTransVisibleAnimator(val targetView: View) : IAnimator {
        override fun animate() {
            if (targetView.visibility == View.VISIBLE)
                return
            targetView.visibility = View.VISIBLE
            targetView.animate()
                .translationY(0f)
                .setListener(null)
        }
    }

    private inner class MyYTransInvisibleAnimator(val targetView: View) : IAnimator {
        override fun animate() {
            if (targetView.visibility == View.INVISIBLE)
                return
            targetView.animate()
                .translationY(targetView.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        targetView.visibility = View.INVISIBLE
                    }
                })
        }
    }

    /**
     * The codes must stay distinct because init matches on their values.
     */
    companion object {
        const val ANIM_VISIBLE = 2
        const val ANIM_INVISIBLE = 1
        const val ANIM_GONE = 0
        const val ANIM_Y_TRANS_VISIBLE = 12
        const val ANIM_Y_TRANS_INVISIBLE = 11
    }
    private var mAnimator: IAnimator? = null

    init {
        mAnimator = when (animType) {
            ANIM_VISIBLE -> MyShowAnimator(view)
            ANIM_INVISIBLE -> MyHideAnimator(view)
            ANIM_GONE -> MyGoneAnimator(view)
            ANIM_Y_TRANS_VISIBLE -> MyYTransVisibleAnimator(view)
            ANIM_Y_TRANS_INVISIBLE -> MyYTransInvisibleAnimator(view)
            else -> null
        }
    }

    fun animate() {
        // No-op when the constructor got an unknown code.
        mAnimator?.animate()
    }
}
