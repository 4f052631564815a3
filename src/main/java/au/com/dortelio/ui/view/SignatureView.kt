/*
 * Wraps a SignaturePad inflated from layout_signature, with a hint text and a clear button. The
 * view acts as the pad's own OnSignedListener: each event toggles the clear button and is then
 * forwarded to an optional outer listener. signature exports the drawing as Base64 PNG text.
 * setSignature loads an image from a URL and paints it into the pad. All three constructors
 * inflate the same layout through initView.
 */
package au.com.dortelio.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import au.com.dortelio.smartplayel.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.williamww.silkysignature.views.SignaturePad
import java.io.ByteArrayOutputStream
import app.timepicker.ClickDispatcher
import app.childcare.api.AppUtils

class SignatureView : RelativeLayout, SignaturePad.OnSignedListener {
    companion object {
        const val DEFAULT_ID = 0
    }


    /**
     * Null means pad events only toggle the clear button.
     */
    private var signedListener: SignaturePad.OnSignedListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun isSigned(): Boolean {
        // The pad reports empty until something is drawn and again after it is cleared.
        return !findViewById<SignaturePad>(R.id.signature_pad).isEmpty
    }

    fun isEmpty(): Boolean = !isSigned()

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_signature, this, true)
        findViewById<SignaturePad>(R.id.signature_pad).setOnSignedListener(this)
        findViewById<ImageView>(R.id.signature_imv_clear).setOnClickListener(ClickDispatcher(this))
    }

    /**
     * Looked up on every access rather than cached.
     */
    val signaturePad: SignaturePad
        get() = findViewById(R.id.signature_pad)

    /**
     * What was drawn, as Base64 PNG text (as a form answer carries it); empty while the pad is empty.
     */
    val signature: String
        get() {
            if (signaturePad.isEmpty) return ""
            val png = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 is ignored.
            signaturePad.signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        }

    fun setHint(resId: Int) {
        val hint: CustomTextView = findViewById(R.id.signature_tv_hint)
        hint.setText(resId)
    }

    fun setHint(hint: String) {
        findViewById<CustomTextView>(R.id.signature_tv_hint).text = hint
    }

    @SuppressLint("CheckResult")
    fun setSignature(url: String?) {
        // A null or empty URL leaves the pad as it is.
        if (url.isNullOrEmpty()) return
        val appUtils = AppUtils
        // Glide loads the image into excursion_imv_sign, and the ready callback then copies the
        // bitmap into the pad.
        appUtils.loadImage(
                context,
                findViewById<ImageView>(R.id.excursion_imv_sign),
                appUtils.getProxyImageUrl(url),
                null,
                object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        val signPad = findViewById<SignaturePad>(R.id.signature_pad)
                        // The cast assumes a BitmapDrawable; any other drawable type throws
                        // ClassCastException.
                        signPad.setSignatureBitmap((resource as BitmapDrawable).bitmap)
                        // Returning false lets Glide still set the image on the ImageView.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false leaves failure handling to Glide; the pad stays
                        // unchanged.
                        return false
                    }

                })
    }

    fun setSignedListener(mSignedListener: SignaturePad.OnSignedListener) {
        this.signedListener = mSignedListener
    }

    override fun onClear() {
        // Hiding the clear button on clear and showing it on start or finish keeps it visible only
        // while there is a drawing.
        findViewById<ImageView>(R.id.signature_imv_clear).visibility = View.GONE
        this.signedListener?.onClear()
    }

    override fun onStartSigning() {
        findViewById<ImageView>(R.id.signature_imv_clear).visibility = View.VISIBLE
        this.signedListener?.onStartSigning()
    }

    override fun onSigned() {
        findViewById<ImageView>(R.id.signature_imv_clear).visibility = View.VISIBLE
        this.signedListener?.onSigned()
    }

    fun findChildViewById(id: Int): View? = findViewById(id)

}
