package com.jimbovpn.jimbo2023.app.ui.cv

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView

/** The app's button and text styles, usable in layouts. */
class ButtonRegular(context: Context, attrs: AttributeSet?) : Button(context, attrs)

/**
 * The (Context, AttributeSet) constructor is what layout inflation calls; keep it.
 */
class TextViewExtraBold(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class TextViewRegular(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
