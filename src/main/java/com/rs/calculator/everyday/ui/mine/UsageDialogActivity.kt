/*
 * Shows a full-width activity anchored to the bottom of the screen that plays a frame animation
 * from its layout's image and stops it when the activity is destroyed.
 */
package com.rs.calculator.everyday.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.rs.calculator.everyday.R

class UsageDialogActivity : AppCompatActivity() {
    var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mr_activity_usagedialog)
        window.setGravity(Gravity.BOTTOM)
        val window = window
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        val iv_usage_anim : ImageView = findViewById(R.id.iv_usage_anim)
        // The cast requires the layout to give this ImageView an AnimationDrawable as its image.
        drawable =  iv_usage_anim.drawable as AnimationDrawable
        drawable?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation is stopped only if it is still running.
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
