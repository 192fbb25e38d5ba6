package common.helper

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

object ListUtils {
    /** Loads the image at [uri] into [view]. */
    @JvmStatic
    fun loadImage(context: Context, uri: Uri, view: ImageView) {
        Glide.with(context).load(uri).into(view)
    }
}
