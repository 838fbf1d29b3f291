/*
 * Provides view helpers for trimmed text, gradient text, debounced clicks, visibility and 150 ms
 * alpha fades, plus a list swap and price conversions that divide or multiply by 100.
 */
package com.privetia.app.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import java.text.DecimalFormat

/**
 * 将 TextView 的 `trim` 结果作为非空字符串返回。
 */
fun TextView.value(): String = text.toString().trim()

// 在 View.post 回调中应用渐变。
fun TextView.setGradientText(vararg colors: Int) {
    // Posting waits until after layout, when width is known; a zero width would collapse the
    // gradient.
    post { applyGradient(this, colors) }
}

// 用防抖包装点击监听器，防止快速多次触发。
fun View.setOnDebouncedClickListener(action: () -> Unit) {
    // One instance is created per call and shared by every later click on this view.
    val debouncer = ActionDebouncer(action)
    setOnClickListener {
        debouncer.notifyAction()
    }
}

// 根据 visible 切换可见性。
fun View.visible(visible: Boolean) {
    this.visibility = when (visible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

// fade in
fun View.fadeIn() {
    this.visibility = View.VISIBLE
    // Clearing the listener keeps the one fadeOut attaches from hiding the view when this
    // animation ends.
    this.animate().alpha(1f).setDuration(150).setListener(null)
}

// fade out
fun View.fadeOut() {
    this.animate()
        .alpha(0f)
        .setDuration(150)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // INVISIBLE keeps the view's layout space, unlike visible(false), which uses GONE.
                this@fadeOut.visibility = View.INVISIBLE
            }
        })
}
// 将列表中两个索引的元素交换。
fun <E> MutableList<E>.swap(index1: Int, index2: Int) {
    // The value at index2 is read first, then index2 takes index1's value; [a, b].swap(0, 1) gives
    // [b, a].
    this[index1] = this[index2].also { this[index2] = this[index1] }
}

private fun applyGradient(textView: TextView, colors: IntArray) {
    // Null positions space the colours evenly from x 0 to the view width, and CLAMP repeats the
    // end colours past it.
    val gradient = LinearGradient(
        0f,
        0f,
        textView.width.toFloat(),
        textView.textSize,
        colors,
        null,
        Shader.TileMode.CLAMP
    )
    with(textView.paint) {
        shader = gradient
    }
    textView.invalidate()
}

fun priceFormatShow(price: Float?): String{
    // Null counts as 0, and at most two decimals are kept: 1234f gives "12.34", 150f gives "1.5",
    // null gives "0".
    return DecimalFormat("0.##").format((price?: 0f) / 100)
}

fun priceX100(price: Float): Float{
    return price * 100;
}
