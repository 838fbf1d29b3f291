/*
 * Shows a centered confirmation dialog whose message and continue-button label depend on a
 * DialogType passed through the arguments. newInstance packs label, level, point and the type's
 * name into a Bundle. onViewCreated reads them back, builds colored text with highlightText, and
 * wires the two buttons to the onDismiss and onContinue callbacks before dismissing. The view
 * binding exists only between onCreateView and onDestroyView, and onStart sizes the window once it
 * is attached.
 */
package com.privetia.app.ui.social

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.privetia.app.R
import com.privetia.app.databinding.LayoutLevelUpdateDialogBinding

class CustomDialogFragment : DialogFragment() {

    private var binding: LayoutLevelUpdateDialogBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, so views
     * are touched only while the binding is live.
     */
    private val requireBinding get() = checkNotNull(binding)

    // 回调
    var onDismiss: (() -> Unit)? = null
    /**
     * These callbacks live only in fields, not in the arguments, so a fragment recreated by the
     * system has them null until the caller sets them again.
     */
    var onContinue: ((DialogType) -> Unit)? = null

    override fun getTheme(): Int = R.style.CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomProgressDialog)
        // Back press also closes the dialog, but it does not call onDismiss; only the cancel
        // button calls it.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = LayoutLevelUpdateDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Dropped here so the binding does not keep the destroyed view hierarchy alive while the
        // fragment itself lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            // 设置宽度为屏幕的 85%
            val width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            // Done in onStart because the dialog's window exists only once the dialog has been
            // created for showing.
            window.setLayout(width, height)
            // 居中显示
            window.setGravity(Gravity.CENTER)
            // 调整对话框的暗度
            window.setDimAmount(0.4f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val label = requireArguments().getString(ARG_LABEL).orEmpty()
        val level = requireArguments().getString(ARG_LEVEL).orEmpty()
        val point = requireArguments().getString(ARG_POINT).orEmpty()
        val dialogType = requireArguments().getString(ARG_TYPE).let {
            // getString gives null for a missing key and valueOf throws for an unknown name; both
            // cases fall back to CONFIRM.
            it?.let { runCatching { DialogType.valueOf(it) }.getOrNull() } ?: DialogType.CONFIRM
        }
        // The second highlighted word is the same text the REDIRECT case puts on the continue
        // button below.
        val redirectText =
            highlightText("您即将跳转到 ${level} , 请点击 继续 以在浏览器中继续操作", level, "#FE58B5", "继续", "#FF9153")

        // Both spans use one color, and only the first occurrence of level and of point inside
        // label is colored.
        val confirmText = highlightText(label, level, "#FA652E", point, "#FA652E")

        // POINT and LEVEL show the label as plain text without any coloring.
        requireBinding.tvConfirm.text = if (dialogType == DialogType.REDIRECT) redirectText else if (dialogType == DialogType.CONFIRM) confirmText else label

        requireBinding.btnCancel.setOnClickListener {
            onDismiss?.invoke()
            dismiss()
        }
        requireBinding.btnContinue.text = when (dialogType) {
            DialogType.CONFIRM -> "确认"
            DialogType.POINT -> "获取积分"
            DialogType.LEVEL -> "我要升级"
            DialogType.REDIRECT -> "继续"
        }
        // onContinue receives the resolved type, so one callback can branch on which action the
        // user confirmed.
        requireBinding.btnContinue.setOnClickListener {
            onContinue?.invoke(dialogType)
            dismiss()
        }

    }

    companion object {
        private const val ARG_LABEL = "arg_label"
        private const val ARG_LEVEL = "arg_level"
        private const val ARG_POINT = "arg_point"
        private const val ARG_TYPE = "arg_type"

        /**
         * The type travels as its name string, which onViewCreated turns back into the enum.
         */
        fun newInstance(
            label: String,
            level: String,
            point: String,
            type: DialogType
        ): CustomDialogFragment =
            CustomDialogFragment().apply {
                arguments = bundleOf(
                    ARG_LABEL to label,
                    ARG_LEVEL to level,
                    ARG_POINT to point,
                    ARG_TYPE to type.name
                )
            }
    }

/**
 * Returns fullText with at most two ForegroundColorSpans. For fullText "Lv2 costs 50", span1 "Lv2"
 * and span2 "50", it colors characters 0–3 and 10–12.
 */
private fun highlightText(
    fullText: String,
    span1: String,
    span1Color: String,
    span2: String,
    span2Color: String
): SpannableString {
    val spannable = SpannableString(fullText)

    fun highlight(target: String, colorHex: String) {
        // Only the first match is colored, and a target that is not in the text is skipped,
        // leaving that text plain.
        val startIdx = fullText.indexOf(target)
        if (startIdx >= 0) {
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncolored.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(colorHex)),
                startIdx,
                startIdx + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    highlight(span1, span1Color)
    highlight(span2, span2Color)

    return spannable
}

}
