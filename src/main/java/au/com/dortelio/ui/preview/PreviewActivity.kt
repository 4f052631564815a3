/*
 * Shows a full-screen preview of media described by the intent, in one of two modes chosen by the
 * "intent_preview_is_local" extra. In local mode a single serialized MediaEntity is either played
 * in the VideoView under a MediaController, for video or audio, or drawn as a thumbnail in the
 * image button. Optional cancel and continue buttons then pass the entity on to click helpers. In
 * the other mode a comma-separated string is split into pages of a ViewPager, opened at a given
 * position.
 */
package au.com.dortelio.ui.preview

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.MediaController
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import app.api.ClickHandler
import app.attendance.ClickDispatcher
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import app.childcare.api.AppUtils
import app.dispatch.DispatchRunnable
import media.preview.PreviewPagerAdapter

class PreviewActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Maps view ids to views already found, for the life of the activity.
     */
    private val cachedViews = mutableMapOf<Int, android.view.View>()
    /**
     * The return null inside getOrPut leaves before anything is stored, so an id with no view
     * gives null now and is looked up again on the next call instead of being cached as missing.
     */
    override fun findCachedViewById(id: Int): android.view.View? = cachedViews.getOrPut(id) { delegate.findViewById<android.view.View>(id) ?: return null }
    override fun getLayoutResId(): Int
        = R.layout.activity_preview_media
    override fun onInitialize(savedInstanceState: Bundle?) {
        if (intent.getBooleanExtra("intent_preview_is_local",
                        false)) {
            val hasButton = intent.getBooleanExtra("intent_preview_has_button",
                    false)

            // The nullable cast turns an absent extra into null, which closes the screen below; an
            // extra of another type would make the cast throw.
            val mediaEntity = intent.getSerializableExtra("intent_preview_media") as MediaEntity?

            if (mediaEntity == null) {
                finish()
                return
            }

            // Audio takes the same VideoView path as video; every other type is shown as a still
            // image.
            if (mediaEntity.isVideo || mediaEntity.mediaType == "audio") {
                (findCachedViewById(R.id.preview_imv) as CustomImageButton).setVisibility(android.view.View.GONE)
                (findCachedViewById(R.id.preview_vv) as VideoView).setVisibility(android.view.View.VISIBLE)

                // The controller is anchored to and drives the same VideoView, so its controls act
                // on this playback.
                val mediaController = MediaController(this)

                mediaController.setAnchorView(findCachedViewById(R.id.preview_vv) as VideoView)
                mediaController.setMediaPlayer(findCachedViewById(R.id.preview_vv) as VideoView)

                (findCachedViewById(R.id.preview_vv) as VideoView).setMediaController(mediaController)
                (findCachedViewById(R.id.preview_vv) as VideoView).setVideoURI(Uri.parse(mediaEntity.data))
                (findCachedViewById(R.id.preview_vv) as VideoView).start()

                // The controller goes to DispatchRunnable on the main thread 500 ms after start is
                // requested, not at once.
                Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, mediaController), 500)
            } else {
                (findCachedViewById(R.id.preview_vv) as VideoView).setVisibility(android.view.View.GONE)
                (findCachedViewById(R.id.preview_imv) as CustomImageButton).setVisibility(android.view.View.VISIBLE)

                AppUtils.loadMediaThumbnail(this,
                        findCachedViewById(R.id.preview_imv) as CustomImageButton,
                  mediaEntity,
                        true,
                        false)
            }

            // Without the button extra, which defaults to false, neither button is made visible or
            // given a listener.
            if (hasButton) {
                (findCachedViewById(R.id.preview_btn_cancel) as CustomClickTextView).setVisibility(android.view.View.VISIBLE)
                (findCachedViewById(R.id.preview_btn_continue) as CustomClickTextView).setVisibility(android.view.View.VISIBLE)

                (findCachedViewById(R.id.preview_btn_cancel) as CustomClickTextView).setOnClickListener(ClickHandler(this))
                (findCachedViewById(R.id.preview_btn_continue) as CustomClickTextView).setOnClickListener(ClickDispatcher(mediaEntity,
                                this))
            }
        } else {
            val medias = intent.getStringExtra("intent_preview_media")
            // Defaults to 0, the first page, when the extra is absent.
            val currentPost = intent.getIntExtra("intent_preview_media_post",
                   0)

            (findCachedViewById(R.id.preview_vv) as VideoView).setVisibility(android.view.View.GONE)
            (findCachedViewById(R.id.preview_viewpager) as ViewPager).setVisibility(android.view.View.VISIBLE)

            // The video view is already hidden at this point; a missing string still closes the
            // screen before the pager gets an adapter.
            if(medias == null) {
                finish()
                return
            }

            // For example "a.jpg,b.mp4" gives two pages in that order; the offscreen limit of 3
            // keeps up to three pages on each side of the current one alive while swiping.
            val mediaArray = medias.split(",").toTypedArray()
            (findCachedViewById(R.id.preview_viewpager) as ViewPager).setOffscreenPageLimit(3)
            (findCachedViewById(R.id.preview_viewpager) as ViewPager).setAdapter(PreviewPagerAdapter(supportFragmentManager,
                            mediaArray))
            (findCachedViewById(R.id.preview_viewpager) as ViewPager).setCurrentItem(currentPost)
        }
    }

}
