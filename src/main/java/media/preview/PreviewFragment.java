package media.preview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.s0_2;

import analytics.AnalyticsCollector;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseFragment;
import app.api.ClickHandler;

import app.quasadex.DispatchClickListener;

import collect.ImmutableList;
import collect.RegularImmutableList;

import com.bumptech.glide.load.DataSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ortiz.touchview.TouchImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import loadingdialog.LoadingDialogFragment;

import disposables.Disposable;

import drm.DefaultDrmSessionManagerProvider;
import drm.DrmSessionManager;

import engine.GlideException;

import exoplayer.AudioFocusManager;
import exoplayer.DefaultLoadControl;
import exoplayer.DefaultRenderersFactory;
import exoplayer.ExoPlayerBuilder;
import exoplayer.ExoPlayerImpl;
import exoplayer.ExoPlayerImplInternal;
import exoplayer.ExoPlayerLibraryInfo;
import exoplayer.IllegalSeekPositionException;
import exoplayer.MediaItem;
import exoplayer.MediaMetadata;
import exoplayer.MediaSourceList;
import exoplayer.PlaybackInfo;
import exoplayer.PlaylistTimeline;
import exoplayer.SimpleExoPlayer;
import exoplayer.StreamVolumeManager;
import exoplayer.TrackSelectorSupplier;
import exoplayer.ValueSupplier;
import exoplayer.WakeLockManager;
import exoplayer.WifiLockManager;

import extractor.DefaultExtractorsFactory;

import factory.ExtractorSupplier;

import functions.Functions;

import app.resources.ViewIds;

import lambda.PlayerErrorEvent;
import lambda.SaveResultConsumer;

import listeners.AbstractYouTubePlayerListener;
import listeners.YouTubePlayerFullScreenListener;

import mainthread.AndroidSchedulers;

import observable.ObservableFromCallable;

import plugins.RxJavaPlugins;

import request.RequestListener;

import schedulers.Schedulers;

import sets.OpenHashSet;

import source.MediaSource;
import source.ProgressiveMediaSource;
import source.ShuffleOrder;

import target.Target;

import kotlin.text.StringsKt;

import trackselection.DefaultTrackSelector;

import upstream.DefaultDataSourceFactory;
import upstream.DefaultLoadErrorHandlingPolicy;

import util.Assertions;
import util.HandlerWrapper;
import util.ListenerSet;
import util.PlayerLog;
import util.SystemHandlerWrapper;
import util.Util;

import app.childcare.api.AppUtils;

import youtube.YouTubePlayer;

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

/**
 * Previews the URL passed under "bundle_url". Video and audio play in ExoPlayer, YouTube links
 * play in the embedded player, and anything else loads as a zoomable image. PDFs also get a link
 * row.
 */
public final class PreviewFragment extends BaseFragment {

    public SimpleExoPlayer player;
    public YouTubePlayer youTubePlayer;

    public Map<Integer, View> views = new LinkedHashMap<>();
    public int resumeWindow;
    public long resumePosition;
    public String url = "";
    public LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public boolean playWhenReady;
    public static final int INITIAL_INDEX = 0;

    @Override
    public void initViews() {
        // A missing argument is treated as an empty URL. An empty URL leaves every view at its
        // layout default, and Q3 then skips playback.
        String bundleUrl = d4().getString("bundle_url");
        if (bundleUrl == null) {
            bundleUrl = "";
        }
        url = bundleUrl;

        if (url.length() == 0) {
            return;
        }

        k0.a((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player));
        loadingDialog.cancelable = false;
        loadingDialog.message = "L O A D I N G ...";

        findCachedView(ViewIds.fragment_preview_btn_save).setOnClickListener(new DispatchClickListener(this));

        // The media type chooses the branch. "video" and "audio" go to ExoPlayer; everything else
        // is checked for a YouTube link and otherwise shown as an image.
        if (!(Objects.equals(AppUtils.INSTANCE.getMediaType(url), "video")
                || Objects.equals(AppUtils.INSTANCE.getMediaType(url), "audio"))) {

            // The pattern is applied with find(), not a full match, so a YouTube link anywhere in
            // the string selects the embedded player. The save button is hidden for this branch.
            if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+")
                    .matcher(url).find()) {
                findCachedView(ViewIds.fragment_preview_btn_save).setVisibility(View.GONE);
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).setVisibility(View.VISIBLE);
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).v.getYouTubePlayer$core_release().f(new AbstractYouTubePlayerListener() {
                    @Override
                    public void r(YouTubePlayer youTubePlayer) {
                        PreviewFragment.this.youTubePlayer = youTubePlayer;
                        String mUrl = url;
                        // Removing "&feature=youtu.be" keeps that suffix out of the extracted id.
                        // The lower-cased copy is used only for the host test, and the id is cut
                        // from the original because YouTube ids are case-sensitive.
                        String cleanUrl = StringsKt.replace(mUrl, "&feature=youtu.be", "", false);
                        Locale locale = Locale.getDefault();
                        String mCleanUrl = cleanUrl.toLowerCase(locale);
                        String videoId;
                        if (StringsKt.contains(mCleanUrl, "youtu.be", false)) {
                            // For youtu.be links, the id is the text after the slash located by
                            // StringsKt.indexOf; the +1 skips the slash itself.
                            videoId = cleanUrl.substring(StringsKt.indexOf(cleanUrl, "/", 0, false) + 1);
                        } else {
                            // The lookbehind keeps the prefix out of the match, and [^#&?]* stops
                            // at the first query or fragment separator, e.g.
                            // "youtube.com/watch?v=abc12&t=5" gives "abc12". Paths accepted by the
                            // outer pattern but not listed here, such as /v/ or /user/, give no
                            // id.
                            Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*")
                                    .matcher(cleanUrl);
                            videoId = matcher.find() ? matcher.group() : null;
                        }
                        // With no id, nothing is loaded and the player stays empty.
                        if (!(videoId == null)) PreviewFragment.this.youTubePlayer.g(videoId, 0.0F);
                    }
                });
                ((YouTubePlayerView) findCachedView(ViewIds.fragment_preview_youtube_player)).w.a(
                        new YouTubePlayerFullScreenListener() {
                            @SuppressLint("SourceLockedOrientationActivity")
                            @Override
                            public void k() {
                                getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            }

                            @Override
                            public void l() {
                                getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        }
                );
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // The image view is sized to the full display so the touch view has the whole
                // screen to zoom within.
                findCachedView(ViewIds.fragment_preview_imv).setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                displayMetrics.widthPixels,
                                displayMetrics.heightPixels
                        )
                );

                // INVISIBLE keeps the save button's space in the layout, unlike GONE in the
                // YouTube branch. The image is still loaded for PDFs.
                if (Objects.equals(AppUtils.INSTANCE.getMediaType(url), "pdf")) {
                    findCachedView(ViewIds.fragment_preview_btn_save).setVisibility(View.INVISIBLE);
                    findCachedView(ViewIds.fragment_preview_ll_pdf).setVisibility(View.VISIBLE);
                    findCachedView(ViewIds.fragment_preview_ll_pdf).setOnClickListener(new ClickHandler(this));
                }

                // showProgress shows nothing unless playWhenReady is set.
                showProgress();
                findCachedView(ViewIds.fragment_preview_imv).setVisibility(View.VISIBLE);
                AppUtils.INSTANCE.loadImage(
                        e4(),
                        (TouchImageView) findCachedView(ViewIds.fragment_preview_imv),
                        AppUtils.INSTANCE.getImageUrl(url, 0),
                        null,
                        new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                hideProgress();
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
            initializePlayer();
        }
    }

    /**
     * SaveMediaCallable runs on the scheduler passed to n, and SaveResultConsumer receives its
     * result on the Android main-thread scheduler passed to k.
     */
    public final void saveMedia() {
        showProgress();
        SaveMediaCallable callable = new SaveMediaCallable(this);
        Disposable disposable = RxJavaPlugins.a(new ObservableFromCallable<>(callable))
                .k(AndroidSchedulers.a())
                .n(Schedulers.a)
                .l(new SaveResultConsumer(this), Functions.e, Functions.c);
        Objects.requireNonNull(disposable, "disposable is null");
        new OpenHashSet<>().a(disposable);
    }

    /**
     * Every builder setter asserts that s is still false, so the load control and track selector
     * must be assigned before s is set. After that, the builder cannot produce a second player.
     */
    public final void initializePlayer() {
        BaseActivity activity = getBaseActivity();
        ExoPlayerBuilder builder = new ExoPlayerBuilder(
                activity,
                new DefaultRenderersFactory(getBaseActivity())
        );
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Assertions.d(!builder.s);
        builder.f = new ValueSupplier(loadControl);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        Assertions.d(!builder.s);
        builder.e = new TrackSelectorSupplier(trackSelector);
        Assertions.d(!builder.s);
        builder.s = true;
        player = new SimpleExoPlayer(builder);
        ((PlayerView) findCachedView(ViewIds.fragment_preview_vv)).setPlayer(player);

        // Play state and seek are applied before the media is set, so the window and position
        // saved by releasePlayer are resumed. Both start at 0 for a new fragment.
        player.w(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);

        String url = this.url;

        Uri parse = Uri.parse(Objects.equals("com.example.mediaplayer", "com.example")
                ? StringsKt.replace(url, "https://storage.googleapis.com/media-bucket", "http://media-cdn.example", false) + "?fm=HLS"
                : url);
        parse.toString();

        Context context = e4();
        // The second argument is the user agent sent with HTTP requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "exoplayer-codelab");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorSupplier extractorSupplier = new ExtractorSupplier(extractorsFactory);
        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        // Build the media item for the parsed uri.
        MediaItem.ClippingProperties.Builder clippingBuilder = new MediaItem.ClippingProperties.Builder();
        MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder(null);
        List streamKeys = Collections.emptyList();
        ImmutableList<Object> subtitles = RegularImmutableList.z;
        MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
        // A DRM configuration exists only when a is set, and b without a is rejected. The builder
        // here is created with null, so the default session manager is used.
        Assertions.d(drmBuilder.b == null || drmBuilder.a != null);
        MediaItem.DrmConfiguration drmConfiguration;
        if (drmBuilder.a != null) {
            drmConfiguration = new MediaItem.DrmConfiguration(drmBuilder, null);
        } else {
            drmConfiguration = null;
        }
        MediaItem.PlaybackProperties playbackProperties = new MediaItem.PlaybackProperties(
                parse, null, drmConfiguration, null, streamKeys, null, subtitles, null, null);
        MediaItem mediaItem = new MediaItem("", clippingBuilder.a(), playbackProperties,
                new MediaItem.LiveConfiguration(liveBuilder, null), MediaMetadata.c0, null);

        DrmSessionManager drmSessionManager;
        // A provider session manager is cached per configuration under the provider's lock. An
        // equal configuration reuses the same manager instead of creating one.
        if (drmConfiguration != null && Util.a >= 18) {
            synchronized (drmProvider.a) {
                if (!Util.a(drmConfiguration, drmProvider.b)) {
                    drmProvider.b = drmConfiguration;
                    drmProvider.c = drmProvider.a(drmConfiguration);
                }
                drmSessionManager = drmProvider.c;
                Objects.requireNonNull(drmSessionManager);
            }
        } else {
            drmSessionManager = DrmSessionManager.a;
        }

        // 1048576 is 1024 × 1024 bytes.
        ProgressiveMediaSource build = new ProgressiveMediaSource(
                mediaItem, dataSourceFactory, extractorSupplier, drmSessionManager, loadErrorPolicy, 1048576, null);

        // Replace the playlist with the new media source.
        SimpleExoPlayer exoPlayer = player;
        exoPlayer.l0();
        List of = Collections.singletonList(build);
        exoPlayer.l0();
        ExoPlayerImpl playerImpl = exoPlayer.d;
        int currentWindowIndex = playerImpl.f0();
        long currentPosition = playerImpl.getCurrentPosition();
        // This block replaces the playlist. Existing holders are removed before the new one is
        // added, so the playlist ends with exactly this source. The window index and position
        // captured before the clear are sent with the update.
        playerImpl.w++;
        if (!playerImpl.l.isEmpty()) {
            playerImpl.m0(0, playerImpl.l.size());
        }
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < of.size(); i++) {
            MediaSourceList.MediaSourceHolder holder = new MediaSourceList.MediaSourceHolder(
                    (MediaSource) of.get(i),
                    playerImpl.m
            );
            arrayList.add(holder);
            playerImpl.l.add(i + 0, new ExoPlayerImpl.MediaSourceHolderSnapshot(
                    holder.b,
                    holder.a.n));
        }
        ShuffleOrder shuffleOrder = playerImpl.A = playerImpl.A.f(0, arrayList.size());
        PlaylistTimeline timeline = new PlaylistTimeline(
                playerImpl.l,
                shuffleOrder
        );
        if (!timeline.r() && -1 >= timeline.z) {
            throw new IllegalSeekPositionException(timeline, -1, -9223372036854775807L);
        }
        PlaybackInfo playbackInfo = playerImpl.j0(
                playerImpl.E,
                timeline, playerImpl.g0(
                        timeline,
                        currentWindowIndex,
                        currentPosition
                ));
        int state = playbackInfo.e;
        // Unless the player is idle (1), an empty timeline or an index past its window count means
        // ended (4); otherwise the state is buffering (2).
        if (currentWindowIndex != -1 && state != 1) {
            state = timeline.r() || currentWindowIndex >= timeline.z ? 4 : 2;
        }
        PlaybackInfo newPlaybackInfo = playbackInfo.g(state);
        ExoPlayerImplInternal internalPlayer = playerImpl.h;
        long positionUs = Util.C(currentPosition);
        ShuffleOrder currentShuffleOrder = playerImpl.A;
        ((SystemHandlerWrapper.SystemMessage) internalPlayer.C.i(17, new ExoPlayerImplInternal.MediaSourceListUpdateMessage(
                arrayList,
                currentShuffleOrder,
                currentWindowIndex,
                positionUs,
                null
        ))).b();
        playerImpl.p0(newPlaybackInfo, 0, 1, false, !playerImpl.E.b.a.equals(newPlaybackInfo.b.a) && !playerImpl.E.a.r(), 4, playerImpl.e0(newPlaybackInfo), -1);
        exoPlayer.c();
    }

    /**
     * Position and window are saved first because everything after this tears the player down. A
     * null player makes the call a no-op, so calling it from both T3 and O3 is harmless.
     */
    public final void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.C();

            SimpleExoPlayer player = this.player;
            player.l0();
            if (Util.a < 21) {
                AudioTrack release = player.o;
                if (release != null) {
                    release.release();
                    player.o = null;
                }
            }

            // Auxiliary resources are released before the core player: volume receiver, wake and
            // wifi locks, and audio focus.
            player.i.a(false);
            StreamVolumeManager streamVolumeManager = player.k;
            StreamVolumeManager.VolumeChangeReceiver receiver = streamVolumeManager.e;
            if (receiver != null) {
                try {
                    streamVolumeManager.a.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    PlayerLog.c("StreamVolumeManager",
                            "Error unregistering stream volume receiver", e);
                }
                streamVolumeManager.e = null;
            }
            WakeLockManager wakeLockManager = player.l;
            wakeLockManager.d = false;
            wakeLockManager.a();
            WifiLockManager wifiLockManager = player.m;
            wifiLockManager.d = false;
            wifiLockManager.a();
            AudioFocusManager audioFocusManager = player.j;
            audioFocusManager.c = null;
            audioFocusManager.a();
            ExoPlayerImpl playerImpl = player.d;

            String hexString = Integer.toHexString(System.identityHashCode(playerImpl));
            String str = Util.e;

            HashSet<String> hashSet = ExoPlayerLibraryInfo.a;
            String str2;
            synchronized (ExoPlayerLibraryInfo.class) {
                str2 = ExoPlayerLibraryInfo.b;
            }
            Log.i("ExoPlayerImpl", "Release " + hexString + " [" + "ExoPlayerLib/2.16.1" + "] [" + str + "] [" + str2 + "]");

            ExoPlayerImplInternal internalPlayer = playerImpl.h;
            boolean released;
            // Release happens under the internal player's lock. An internal player that is already
            // released, or whose thread has died, counts as released. Otherwise, a failed release
            // is reported to listeners as event 10.
            synchronized (internalPlayer) {
                if (!internalPlayer.U && internalPlayer.D.isAlive()) {
                    internalPlayer.C.f(7);
                    internalPlayer.o0(new ValueSupplier(internalPlayer), internalPlayer.Q);
                    released = internalPlayer.U;
                } else {
                    released = true;
                }
            }
            if (!released) {
                ListenerSet listenerSet = playerImpl.i;
                listenerSet.b(10, PlayerErrorEvent.INSTANCE);
                listenerSet.a();
            }

            playerImpl.i.c();
            playerImpl.f.j(null);

            AnalyticsCollector collector = playerImpl.o;
            if (collector != null) {
                playerImpl.q.f(collector);
            }
            // The state is reset to idle (1) with zero buffered duration, so later reads see a
            // stopped player.
            PlaybackInfo e2 = playerImpl.E.g(1);
            playerImpl.E = e2;
            PlaybackInfo a = e2.a(e2.b);
            playerImpl.E = a;
            a.q = a.s;
            playerImpl.E.r = 0L;

            AnalyticsCollector analyticsCollector = player.h;
            HandlerWrapper handler = analyticsCollector.C;
            Assertions.e(handler);
            handler.c(new s0_2(analyticsCollector));
            player.g0();

            Surface surface = player.q;
            if (surface != null) {
                surface.release();
                player.q = null;
            }
            if (player.F) {
                Objects.requireNonNull(null);
                throw null;
            }
            player.C = Collections.emptyList();
            // Nulling the field last lets Q3 know a new player is needed.
            this.player = null;
        }
    }

    @Override
    public void K3() {
        super.K3();
        views.clear();
    }

    @Override
    public void clearViewCache() {
        views.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    public void T3() {
        Z = true;
        releasePlayer();
    }

    @Override
    public void O3() {
        // playWhenReady is cleared, so the next player starts paused unless Q3 sets it again.
        Z = true;
        playWhenReady = false;
        releasePlayer();
    }

    @Override
    public void Q3() {
        Z = true;
        if (url.length() == 0) {
            return;
        }
        playWhenReady = true;
        if (player == null) {
            if (Objects.equals(AppUtils.INSTANCE.getMediaType(url), "video")
                    || Objects.equals(AppUtils.INSTANCE.getMediaType(url), "audio")) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0) {
            for (int result : grantResults) {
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
        Dialog dialog = loadingDialog.L0;
        if (dialog != null) {
            z = dialog.isShowing();
        } else {
            z = false;
        }

        if (!z && playWhenReady) {
            loadingDialog.z4(r(), "");
        }
    }

    @Override
    public void hideProgress() {
        try {
            loadingDialog.u4(false, false);
        } catch (Exception e) {
            // Ignore failures when the dialog cannot be dismissed.
        }
    }

    @Override
    public View findCachedView(int key) {
        View view;
        Map<Integer, View> map = this.views;
        View view2 = map.get(key);
        if (view2 == null) {
            view = this.b0_3;
            if (view == null) {
                return null;
            }

            view2 = view.findViewById(key);
            if (view2 == null) {
                return null;
            }

            map.put(key, view2);
        }

        return view2;
    }
}
