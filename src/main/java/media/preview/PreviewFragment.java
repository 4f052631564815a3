/*
 * Shows a single media URL full-page. Audio and video play in an ExoPlayer PlayerView, YouTube
 * links play in a YouTube player view, and anything else loads into a zoomable image through
 * Glide, with an extra pdf panel for the pdf type. initViews reads the URL and picks the branch.
 * onResume builds an ExoPlayer when none is live, and onPause and onStop release it, with
 * playWhenReady, window and position carried across in fields. saveMedia runs the save off the
 * main thread and reports on it, and its subscription is cleared with the view.
 */
package media.preview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseFragment;
import app.api.ClickHandler;

import app.quasadex.DispatchClickListener;

import com.bumptech.glide.load.DataSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ortiz.touchview.TouchImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import loadingdialog.LoadingDialogFragment;

import io.reactivex.rxjava3.disposables.Disposable;

import com.bumptech.glide.load.engine.GlideException;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;


import app.resources.ViewIds;

import lambda.SaveResultConsumer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;


import io.reactivex.rxjava3.core.Observable;


import com.bumptech.glide.request.RequestListener;


import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.bumptech.glide.request.target.Target;

import kotlin.text.StringsKt;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.childcare.api.AppUtils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PreviewFragment extends BaseFragment {

    /**
     * Null whenever no ExoPlayer is live: releasePlayer nulls it and onResume checks it before
     * building a new one.
     */
    public SimpleExoPlayer player;
    /**
     * Set only when the YouTube view reports ready, so it stays null for other URLs and until
     * then.
     */
    public YouTubePlayer youTubePlayer;

    /**
     * Maps a view id to its view for findCachedView, and is emptied with the view so a recreated
     * layout is never served stale views.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * Saved by releasePlayer and applied by the next initializePlayer. For example, paused at
     * 12,000 ms in window 0, the new player seeks to window 0 at 12,000 ms.
     */
    public int resumeWindow;
    public long resumePosition;
    public String url = "";
    public LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    /**
     * True only between onResume and onPause; it decides whether a new player starts playing and
     * whether showProgress shows the dialog.
     */
    public boolean playWhenReady;
    public static final int INITIAL_INDEX = 0;
    /**
     * Holds the save subscription so onDestroyView can drop it together with the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initViews() {
        // A missing argument is treated as an empty URL. An empty URL leaves every view at its
        // layout default, and onResume then skips playback.
        String bundleUrl = requireArguments().getString("bundle_url");
        if (bundleUrl == null) {
            bundleUrl = "";
        }
        url = bundleUrl;

        if (url.length() == 0) {
            return;
        }

        // Registers the YouTube view as an observer of the view lifecycle so the library view
        // receives that lifecycle's events.
        getViewLifecycleOwner().getLifecycle().addObserver((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player));
        loadingDialog.cancelable = false;
        loadingDialog.message = "L O A D I N G ...";

        // The save button gets its listener before the media branch; the YouTube and pdf branches
        // then hide it.
        findCachedView(ViewIds.fragment_preview_btn_save).setOnClickListener(new DispatchClickListener(this));

        // Audio and video take the ExoPlayer path at the end; every other type goes through the
        // YouTube test and then the image path.
        if (!(Objects.equals(AppUtils.INSTANCE.getMediaType(url), "video")
                || Objects.equals(AppUtils.INSTANCE.getMediaType(url), "audio"))) {

            // Matches youtu.be links and youtube.com watch, embed, v, vi and user forms, with or
            // without scheme, www or m prefix.
            if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+")
                    .matcher(url).find()) {
                findCachedView(ViewIds.fragment_preview_btn_save).setVisibility(View.GONE);
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).setVisibility(View.VISIBLE);
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        PreviewFragment.this.youTubePlayer = youTubePlayer;
                        String mUrl = url;
                        // Removes the share suffix before the id is cut out, so it never ends up
                        // inside the id.
                        String cleanUrl = StringsKt.replace(mUrl, "&feature=youtu.be", "", false);
                        Locale locale = Locale.getDefault();
                        // The lowercase copy is used only for the host test; the id is cut from
                        // cleanUrl, so its case is kept.
                        String mCleanUrl = cleanUrl.toLowerCase(locale);
                        String videoId;
                        if (StringsKt.contains(mCleanUrl, "youtu.be", false)) {
                            // For youtu.be links, the id is the text after the slash located by
                            // StringsKt.indexOf; the +1 skips the slash itself.
                            videoId = cleanUrl.substring(StringsKt.indexOf(cleanUrl, "/", 0, false) + 1);
                        } else {
                            Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*")
                                    .matcher(cleanUrl);
                            videoId = matcher.find() ? matcher.group() : null;
                        }
                        // With no id found, the player stays ready but loads nothing.
                        if (!(videoId == null)) PreviewFragment.this.youTubePlayer.loadVideo(videoId, 0.0F);
                    }
                });
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).addFullScreenListener(
                        new YouTubePlayerFullScreenListener() {
                            @SuppressLint("SourceLockedOrientationActivity")
                            @Override
                            public void onYouTubePlayerExitFullScreen() {
                                // Leaving full screen locks portrait and forces the window out of
                                // full screen.
                                getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            }

                            @Override
                            public void onYouTubePlayerEnterFullScreen() {
                                // Entering full screen lets the sensor rotate the screen and hides
                                // the status bar.
                                getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        }
                );
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // Sizes the image view to the full display in pixels before loading.
                findCachedView(ViewIds.fragment_preview_imv).setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                displayMetrics.widthPixels,
                                displayMetrics.heightPixels
                        )
                );

                // A pdf still goes through the image load below, with the pdf panel shown on top
                // and the save button hidden.
                if (Objects.equals(AppUtils.INSTANCE.getMediaType(url), "pdf")) {
                    findCachedView(ViewIds.fragment_preview_btn_save).setVisibility(View.INVISIBLE);
                    findCachedView(ViewIds.fragment_preview_ll_pdf).setVisibility(View.VISIBLE);
                    findCachedView(ViewIds.fragment_preview_ll_pdf).setOnClickListener(new ClickHandler(this));
                }

                // The dialog appears only if playWhenReady is already true, and both Glide
                // callbacks hide it.
                showProgress();
                findCachedView(ViewIds.fragment_preview_imv).setVisibility(View.VISIBLE);
                AppUtils.INSTANCE.loadImage(
                        requireContext(),
                        (TouchImageView) findCachedView(ViewIds.fragment_preview_imv),
                        AppUtils.INSTANCE.getResizedImageUrl(url, 0),
                        null,
                        new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                hideProgress();
                                // Returning false lets Glide go on to set the error or resource on
                                // the target itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                hideProgress();
                                return false;
                            }
                        }
                );
            }
        } else {
            findCachedView(ViewIds.fragment_preview_vv).setVisibility(View.VISIBLE);
            // The player is built here and again in onResume whenever the player field is null.
            initializePlayer();
        }
    }

    /**
     * SaveMediaCallable runs on the scheduler passed to subscribeOn, and SaveResultConsumer receives
     * its result on the Android main-thread scheduler passed to observeOn.
     */
    public final void saveMedia() {
        showProgress();
        SaveMediaCallable callable = new SaveMediaCallable(this);
        Disposable disposable = Observable.fromCallable(callable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SaveResultConsumer(this));
        // Kept in the composite so clear() in onDestroyView disposes it and no result reaches a
        // destroyed view.
        disposables.add(disposable);
    }

    /**
     * The load control and track selector are set on the builder before build(); a builder makes
     * one player only.
     */
    public final void initializePlayer() {
        BaseActivity activity = getBaseActivity();
        player = new SimpleExoPlayer.Builder(activity, new DefaultRenderersFactory(getBaseActivity()))
                .setLoadControl(new DefaultLoadControl())
                .setTrackSelector(new DefaultTrackSelector(activity))
                .build();
        ((PlayerView) findCachedView(ViewIds.fragment_preview_vv)).setPlayer(player);

        // Applied before the media source is set; setMediaSource with resetPosition false keeps
        // this seek.
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);

        String url = this.url;

        Uri parse = Uri.parse(Objects.equals("com.example.mediaplayer", "com.example")
                ? StringsKt.replace(url, "https://storage.googleapis.com/media-bucket", "http://media-cdn.example", false) + "?fm=HLS"
                : url);
        parse.toString();

        Context context = requireContext();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "exoplayer-codelab");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource build = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(parse));

        // Replace the playlist with the new media source, keeping the window and position set
        // above (resetPosition false).
        player.setMediaSource(build, false);
        // prepare starts loading; playback begins once ready if playWhenReady was true.
        player.prepare();
    }

    /**
     * Position and window are saved first because everything after this tears the player down. A
     * null player makes the call a no-op, so calling it from both onStop and onPause is harmless.
     */
    public final void releasePlayer() {
        if (player != null) {
            // Read before release(), which makes these values unavailable.
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            player.release();
            // Nulling the field last lets onResume know a new player is needed.
            this.player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the pending save but, unlike dispose(), leaves the composite usable if
        // the view is created again.
        disposables.clear();
        views.clear();
    }

    @Override
    public void clearViewCache() {
        // Emptied so later lookups search the current view again.
        views.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause normally released it already, so this call usually finds a null player.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // playWhenReady is cleared, so the next player starts paused unless onResume sets it again.
        playWhenReady = false;
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment with no URL never builds a player.
        if (url.length() == 0) {
            return;
        }
        // Set before initializePlayer so the new player starts playing at once.
        playWhenReady = true;
        if (player == null) {
            // YouTube and image pages have no ExoPlayer, so only audio and video rebuild one.
            if (Objects.equals(AppUtils.INSTANCE.getMediaType(url), "video")
                    || Objects.equals(AppUtils.INSTANCE.getMediaType(url), "audio")) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, such as a cancelled request, saves nothing.
        if (grantResults.length != 0) {
            for (int result : grantResults) {
                // Any value other than PERMISSION_GRANTED (0) aborts the save.
                if (result != 0) {
                    return;
                }
            }
            saveMedia();
        }
    }

    @Override
    public void showProgress() {
        boolean z;
        Dialog dialog = loadingDialog.getDialog();
        if (dialog != null) {
            z = dialog.isShowing();
        } else {
            z = false;
        }

        // Skips a second show while the dialog is up; with playWhenReady false, for example after
        // onPause, no dialog appears.
        if (!z && playWhenReady) {
            loadingDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Reached from both Glide callbacks and the save path, whether or not the dialog was
            // shown.
            loadingDialog.dismiss();
        } catch (Exception e) {
            // Ignore failures when the dialog cannot be dismissed.
        }
    }

    @Override
    public View findCachedView(int key) {
        View view;
        Map<Integer, View> map = this.views;
        // A hit returns at once without touching the view hierarchy.
        View view2 = map.get(key);
        if (view2 == null) {
            view = getView();
            // With no view, for example after onDestroyView, the lookup returns null and caches
            // nothing.
            if (view == null) {
                return null;
            }

            view2 = view.findViewById(key);
            // Ids missing from the layout are not cached, so each call searches again.
            if (view2 == null) {
                return null;
            }

            map.put(key, view2);
        }

        return view2;
    }
}
