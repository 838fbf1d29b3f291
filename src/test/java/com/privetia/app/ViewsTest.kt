/*
 * Robolectric tests for the app's generated view bindings and its view and list extension helpers.
 * Each test instance themes the application context with AppCompat Light before anything is
 * inflated. Time-based behaviour (debounce, fades, layout) is driven with idleFor from
 * TestSupport, which advances the paused main looper's clock. Tests that need a laid-out view pass
 * it through shown first.
 */
package com.privetia.app

import android.graphics.LinearGradient
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.privetia.app.databinding.ActivityImageDetailBinding
import com.privetia.app.databinding.ActivitySocialDetailNewBinding
import com.privetia.app.databinding.ItemDetailImageBinding
import com.privetia.app.databinding.LayoutLevelUpdateDialogBinding
import com.privetia.app.databinding.LayoutListPlayerRecyclerviewItemBinding
import com.privetia.app.databinding.LayoutLoadingBinding
import com.privetia.app.databinding.LayoutMovieBigimgBinding
import com.privetia.app.databinding.LayoutMsgInputBinding
import com.privetia.app.databinding.LayoutPostLevelBinding
import com.privetia.app.databinding.LayoutSelectionHeaderBinding
import com.privetia.app.ext.fadeIn
import com.privetia.app.ext.fadeOut
import com.privetia.app.ext.priceFormatShow
import com.privetia.app.ext.priceX100
import com.privetia.app.ext.setGradientText
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.ext.swap
import com.privetia.app.ext.value
import com.privetia.app.ext.visible
import com.privetia.app.ui.point.InvitePointDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val context = RuntimeEnvironment.getApplication().also {
        it.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }

    @Test
    fun everyBindingInflatesAndBindsItsViews() {
        val inflater = LayoutInflater.from(context)
        val roots = listOf(
            ActivitySocialDetailNewBinding.inflate(inflater).root, ActivityImageDetailBinding.inflate(inflater).root,
            ItemDetailImageBinding.inflate(inflater).root, LayoutLevelUpdateDialogBinding.inflate(inflater).root,
            LayoutListPlayerRecyclerviewItemBinding.inflate(inflater).root, LayoutLoadingBinding.inflate(inflater).root,
            LayoutMovieBigimgBinding.inflate(inflater).root, LayoutMsgInputBinding.inflate(inflater).root,
            LayoutPostLevelBinding.inflate(inflater).root, LayoutSelectionHeaderBinding.inflate(inflater).root,
        )
        // Any inflation failure throws inside listOf, so reaching this count means all ten layouts
        // inflated.
        assertEquals(10, roots.size)
        val item = LayoutListPlayerRecyclerviewItemBinding.inflate(inflater)
        // The binding exposes a field rootView that is the layout's root, so that root carries the
        // id rootView.
        assertTrue(item.rootView === item.root)
        // titleTv's id is resolved from the common.ui.res module's R class, not the app's own.
        assertEquals(common.ui.res.R.id.titleTv, item.titleTv.id)
        val social = ActivitySocialDetailNewBinding.inflate(inflater)
        // As with rootView above, the cl field is the root layout itself.
        assertTrue(social.cl === social.root)
    }

    @Test
    fun debouncedClickRunsOnceWithinTheWindow() {
        val view = View(context)
        var runs = 0
        view.setOnDebouncedClickListener { runs++ }
        // The second click comes straight after the first, inside the debounce window, and must be
        // dropped.
        view.performClick()
        view.performClick()
        assertEquals(1, runs)
        // Moves the main looper's clock 600 ms ahead, so the next click falls outside the window
        // and counts again.
        idleFor(600)
        view.performClick()
        assertEquals(2, runs)
    }

    /** A view laid out in a shown screen. */
    private fun <V : View> shown(view: V): V {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // lay views out.
        val activity = Robolectric.buildActivity(InvitePointDetailActivity::class.java).setup().get()
        // Replaces the activity's own layout with a bare FrameLayout hosting only the tested view.
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        // Runs the pending layout pass, so the returned view already has its size.
        idleFor(10)
        return view
    }

    @Test
    fun gradientTextOnceLaidOut() {
        val text = shown(TextView(context))
        // The text has surrounding spaces, which value() is expected to trim away.
        text.text = " 渐变 "
        text.setGradientText(0xFFFF0000.toInt(), 0xFF0000FF.toInt())
        // Lets any work that setGradientText posted for after layout run before the shader is
        // checked.
        idleFor(10)
        assertTrue(text.paint.shader is LinearGradient)
        assertEquals("渐变", text.value())
    }

    @Test
    fun visibilityAndFades() {
        val view = shown(View(context))
        // visible(false) hides with GONE, not INVISIBLE.
        view.visible(false)
        assertEquals(View.GONE, view.visibility)
        view.visible(true)
        assertEquals(View.VISIBLE, view.visibility)
        view.fadeOut()
        // After a 300 ms fade-out the view ends INVISIBLE, so it keeps its place in the layout.
        idleFor(300)
        assertEquals(View.INVISIBLE, view.visibility)
        view.fadeIn()
        // fadeIn makes the view visible at once, before its alpha animation runs.
        assertEquals(View.VISIBLE, view.visibility)
        idleFor(300)
        assertEquals(1f, view.alpha)
    }

    @Test
    fun swapAndPrices() {
        val list = mutableListOf(1, 2, 3)
        list.swap(0, 2)
        assertEquals(listOf(3, 2, 1), list)
        // priceFormatShow takes an amount in hundredths: 1250 gives "12.5", and 1000 gives "10"
        // with no trailing ".0".
        assertEquals("12.5", priceFormatShow(1250f))
        assertEquals("10", priceFormatShow(1000f))
        assertEquals("0", priceFormatShow(null))
        // priceX100 goes the other way, from 12.5 back to 1250.
        assertEquals(1250f, priceX100(12.5f))
    }
}
