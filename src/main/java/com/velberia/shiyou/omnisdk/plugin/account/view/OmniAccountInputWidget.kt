/*
 * A FrameLayout input field that inflates its layout by resource name and reads its own XML
 * attributes by raw name. From those attributes it sets the keyboard input type, the hint, its
 * background and an optional clickable image on the right. All three constructors end in the
 * three-argument one, which resolves the layout and runs initialize once, so the lateinit views
 * are set before any public method can run. The right-image click handler reads the listener field
 * at click time, so the listener may be set after construction. Callers read and write the text
 * through getContent and setContent.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace

class OmniAccountInputWidget : FrameLayout {
    companion object {
        /**
         * These values are compared against the integer value of the input_content_type attribute;
         * for example "0" selects the password keyboard.
         */
        const val CONTENT_TYPE_PASSWORD = 0
        const val CONTENT_TYPE_EMAIL = 1
        const val CONTENT_TYPE_PHONE = 2
    }

    private val TAG = "OmniAccountInputWidget"
    private val mContext : Context
    private var layoutId = 0
    private lateinit var contentEt : EditText
    private lateinit var rightImageView : ImageView
    private lateinit var rightImageViewContainer : RelativeLayout
    private lateinit var view : View

    /**
     * Null until a caller sets it; while null, taps on the right image do nothing.
     */
    private var rightImageViewContainerClickListener : ((RelativeLayout) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        mContext = context
        layoutId = "omni_account_input_widget".getLayoutId(context)
        initialize(attributeSet)
    }

    private fun initialize(attributeSet: AttributeSet?) {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot true, inflate adds the layout as children of this widget and returns
        // this widget, so view is the widget itself.
        view = inflater.inflate(layoutId, this, true)

        rightImageViewContainer = view.findViewById("omni_account_input_widget_right_iv_container".getId(mContext))
        rightImageView = view.findViewById("omni_account_input_widget_right_iv".getId(mContext))
        contentEt = view.findViewById("omni_account_input_widget_et".getId(mContext))

        var inputHintText = ""
        var inputBackgroundDrawableId = 0
        var rightImageDrawableId = 0
        // Email is the default both when the attribute is absent and when its value cannot be
        // parsed.
        var inputContentType = CONTENT_TYPE_EMAIL
        val attrCount = attributeSet?.attributeCount?:0

        // Attributes are matched by bare name regardless of namespace, and every value arrives as
        // a string; resource references look like "@2131230890".
        for (i in 0 until attrCount) {
            val attrName = attributeSet?.getAttributeName(i) ?: ""
            val attrValue = attributeSet?.getAttributeValue(i) ?: ""

            LogUtils.debugI(TAG, "$attrName = $attrValue")

            when(attrName) {
                "input_content_type" -> {
                    // A non-numeric value falls back to email, while an unknown number such as 5
                    // reaches the else branch below and gives plain text.
                    inputContentType = try {
                        attrValue.toInt()
                    } catch (e : Exception) {
                        e.printDebugStackTrace()
                        CONTENT_TYPE_EMAIL
                    }
                }
                "input_background_image" -> {
                    inputBackgroundDrawableId = attrValue.toResourceId()
                }
                "input_hint_text" -> {
                    // Only resource references produce a hint: literal text such as "Enter" fails
                    // to parse, becomes 0, and is ignored.
                    if (attrValue.toResourceId() > 0) {
                        inputHintText = try {
                            mContext.getString(attrValue.toResourceId())
                        } catch (e : Exception) {
                            e.printDebugStackTrace()
                            ""
                        }
                    }
                }
                "input_right_image" -> {
                    rightImageDrawableId = attrValue.toResourceId()
                }
            }
        }

        // Ids that failed to parse are 0 and are skipped, so the background from the layout is
        // kept.
        if (inputBackgroundDrawableId > 0) {
            try {
                view.setBackgroundResource(inputBackgroundDrawableId)
            } catch (e : Exception) {
                e.printDebugStackTrace()
            }
        }

        contentEt.inputType =
            when (inputContentType) {
                CONTENT_TYPE_PASSWORD -> InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                CONTENT_TYPE_EMAIL -> InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                CONTENT_TYPE_PHONE -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }

        // A blank hint leaves whatever hint the layout already defines.
        if (inputHintText.isNotBlank()) contentEt.hint = inputHintText

        // Hidden by default and shown only when a right image id parsed to a positive value.
        rightImageViewContainer.visibility = View.GONE

        if (rightImageDrawableId > 0) {
            try {
                rightImageViewContainer.visibility = View.VISIBLE
                rightImageView.setBackgroundResource(rightImageDrawableId)

                // The lambda looks up the field on each click, so a listener set later still
                // receives taps.
                rightImageViewContainer.setOnClickListener {
                    rightImageViewContainerClickListener?.let { block ->
                        block(rightImageViewContainer)
                    }
                }
            } catch (e : Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    // Resource references in attributes come as "@<id>"; returns 0 if not parsable
    private fun String.toResourceId() : Int {
        // Every "@" is removed before parsing, so "@2131230890" gives 2131230890; anything else
        // non-numeric, including a "?" theme reference, gives 0.
        return try {
            this.replace("@", "").toInt()
        } catch (e : Exception) {
            e.printDebugStackTrace()
            0
        } catch (e : Error) {
            e.printDebugStackTrace()
            0
        }
    }

    fun getContent() : String {
        return contentEt.text.toString()
    }

    /**
     * Showing the container has no effect on its click handler, which exists only if an image id
     * was set in XML.
     */
    fun hideRightImageViewContainer(hidden: Boolean) {
        if (hidden) rightImageViewContainer.visibility = View.GONE
        else rightImageViewContainer.visibility = View.VISIBLE
    }

    fun setContent(content: String) {
        contentEt.setText(content)
    }

    fun setRightImageViewContainerClickListener(listener: (RelativeLayout) -> Unit) {
        rightImageViewContainerClickListener = listener
    }

    /**
     * Each call adds a new watcher without removing earlier ones, and the callback also fires for
     * text set through setContent.
     */
    fun setTextWatcher(changed: (String) -> Unit) {
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { changed(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }
}
