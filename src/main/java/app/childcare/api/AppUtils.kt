/*
 * Gathers static helpers shared by the app's screens: Glide image loading with URL rewriting for
 * resized images, avatar cache-busting through RefreshTracker, storing the signed-in user in
 * PrefsStore, and setup for lists, spinners, dialogs, date pickers, cropping and calendar events.
 * Most image helpers end in loadImage, which skips finishing activities and applies one caching
 * policy; loadResizedImage first rewrites the URL through getResizedImageUrl, which relies on
 * isResizableUrl and getProxyImageUrl. Several helpers read preferences written by saveUser, such
 * as the centre alias, user type and room id, so their results depend on saveUser having run
 * earlier. Each method is JvmStatic, so Java callers reach it without going through the object
 * instance.
 */
package app.childcare.api

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.DividerItemDecoration
import picker.DateTimePicker
import privitix.RoomSpinnerAdapter
import app.resources.ViewIds
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.Gson
import com.yalantis.ucrop.UCropActivity
import org.joda.time.LocalDate
import org.joda.time.Period
import java.io.File
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {

    /**
     * Adds the event to the device calendar unless a row with the same start, end, title and
     * description already exists. Every exception is swallowed, including a missing calendar
     * permission or a null start or end date hitting the !! operator, so callers get no signal
     * either way.
     */
    @JvmStatic
    fun addEventToCalendar(ctx: Context, event: CalendarEntity) {
        try {
            val cr = ctx.contentResolver
            val uri = Uri.parse("content://com.android.calendar/events")

            /**Check event is exist => DON'T INSERT*/
            val select =
                "((${CalendarContract.Events.DTSTART} = ${event.startDate!!.date}) AND (${CalendarContract.Events.DTEND} = ${event.endDate!!.date}) AND (${CalendarContract.Events.TITLE} = ?) AND (${CalendarContract.Events.DESCRIPTION} = ?))"
            // Start and end go into the selection as raw millisecond numbers, while title and
            // description are bound to the two ? placeholders in that order, each converted with
            // toString.
            val cursor = cr.query(
                uri, arrayOf(
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.DESCRIPTION
                ), select, arrayOf(event.title.toString(), event.description.toString()), null
            )

            if (cursor != null) {
                // Any matching row means the event is already stored, so the cursor is closed and
                // the method returns without inserting.
                if (cursor.moveToFirst()) {
                    cursor.close()
                    return
                }
            }
            // Reached only when nothing matched; the cursor is closed before the insert.
            cursor?.close()

            val values = ContentValues()
            values.put(CalendarContract.Events.DTSTART, event.startDate!!.date)
            values.put(CalendarContract.Events.DTEND, event.endDate!!.date)
            values.put(CalendarContract.Events.TITLE, event.title)
            values.put(CalendarContract.Events.DESCRIPTION, event.description)
            // The calendar provider requires a time zone on insert; the device's default zone id
            // is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            // Calendar id 1 is always used, so the event goes to whichever calendar has that id on
            // the device.
            values.put(CalendarContract.Events.CALENDAR_ID, 1)

            /**Insert event calendar*/
            ctx.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        } catch (_: Exception) {
        }
    }

    /**
     * Hides the keyboard through the focused view's window token; when nothing has focus there is
     * no token, so the method does nothing.
     */
    @JvmStatic
    fun hideKeyboard(activity: BaseActivity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken, 0
        )
    }

    /**
     * Loads a resized image with ic_image_holder shown on failure. The size code follows
     * getResizedImageUrl: 1 and 2 select the small and medium variants, and any other value
     * selects the large one.
     */
    @JvmStatic
    fun loadImageWithHolder(ctx: Context, imageView: ImageView?, url: String?, size: Int) {
        loadResizedImage(ctx, imageView, url, R.drawable.ic_image_holder, size)
    }

    /**
     * Same as loadImageWithHolder, kept under a second name.
     */
    @JvmStatic
    fun loadImagePlaceholder(ctx: Context, imageView: ImageView?, url: String?, size: Int) =
        loadImageWithHolder(ctx, imageView, url, size)

    /**
     * The signature is the rewritten URL, so Glide caches each size variant of an image under its
     * own key. A resource of 0 or less sets no error drawable.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun loadResizedImage(
        context: Context, imageView: ImageView?, url: String?, resource: Int, size: Int
    ) {
        val target = getResizedImageUrl(url, size)
        /**Config*/
        val options = RequestOptions().apply {
            if (resource > 0) {
                error(resource)
            }
            signature(ObjectKey(target))
        }
        loadImage(context, imageView, target, options)
    }

    /**
     * The thumbnail must be non-null or the !! throws. With isResize, the image is decoded at 512
     * or 256 pixels square, centre-cropped, with no fade animation. The result of the chained
     * calls is ignored because Glide's RequestOptions updates itself and returns the same object.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun loadMediaThumbnail(
        context: Context, imageView: ImageView, media: MediaEntity, isLarge: Boolean, isResize: Boolean
    ) {
        val options = RequestOptions().signature(ObjectKey(media.thumbnail!!))
        if (isResize) {
            val size = if (isLarge) 512 else 256
            options.override(size, size).centerCrop().dontAnimate()
        }
        loadImage(context, imageView, media.thumbnail!!, options)
    }

    /**
     * Builds a 128x128 proxied storage URL from the centre alias preference, the module name and
     * the file name, then appends a refresh value. The signature is the final URL, so a new
     * refresh value skips Glide's cached copy and the server receives the mode=force flag.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun loadAvatar(
        ctx: Context, imageView: ImageView, url: String?, moduleName: String, force: Boolean
    ) {
        // An empty name shows the placeholder and makes no request.
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_image_holder)
            return
        }
        val target = String.format(
            locale = Locale.US,
            format = "https://image-proxy.example/process?u=https://storage.googleapis.com/example-bucket/image/%s%s/%s.jpg&w=128&h=128&apikey=YOUR_API_KEY&source=android",
            args = *arrayOf(
                "${PrefsStore.sharedPreferences?.getString("pref_centre_alias", "") ?: ""}/",
                moduleName,
                url
            )
        )

        /**An image is reloaded when forced or when its last load is older than two hours*/
        var refresh = false
        if (url.isNotEmpty()) {
            val time = System.currentTimeMillis()
            // A forced load always refreshes and restamps the url with the current time.
            if (force) {
                refresh = true
                RefreshTracker.tracker[url] = time
            } else if (RefreshTracker.tracker.containsKey(url)) {
                // 7200000 ms is two hours. For example, an entry stamped at 1,000,000 is refreshed
                // only once the current time passes 8,200,000, and it is restamped at that point.
                if (time - RefreshTracker.tracker[url]!! > 7200000) {
                    refresh = true
                    RefreshTracker.tracker[url] = time
                }
            } else {
                // A url without a stamp in the tracker is refreshed and stamped.
                refresh = true
                RefreshTracker.tracker[url] = time
            }
        }
        // A refresh uses the current time plus mode=force. Otherwise the stored stamp is reused,
        // so the URL and its cache key stay identical between calls until the next refresh.
        val loadUrl = if (refresh) {
            target + "&refresh=" + System.currentTimeMillis() + "&mode=force"
        } else {
            target + "&refresh=" + (RefreshTracker.tracker[url] ?: 0L)
        }

        /**Config*/
        val options = RequestOptions().apply {
            signature(ObjectKey(loadUrl))
            error(R.drawable.ic_image_holder)
        }
        loadImage(ctx, imageView, loadUrl, options)
    }

    /**
     * Returns null without loading when the context is a finishing or destroyed activity, because
     * Glide.with rejects destroyed activities. Otherwise it returns the builder, which has already
     * been started when a view is given.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        ctx: Context,
        view: ImageView?,
        path: String,
        options: RequestOptions?,
        listener: RequestListener<Drawable>? = null
    ): RequestBuilder<*>? {
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
            return null
        }
        val requestBuilder = Glide.with(ctx).load(when {
            path.startsWith("http") || path.startsWith("/storage/") -> {
                if (path.startsWith("storage/")) "file://$path" else path
            }
            else -> Uri.parse(path)
        })
        // The optional listener is attached before the options, so it sees the outcome of this
        // request.
        listener?.let {
            requestBuilder.listener(it)
        }
        // Images are decoded at half the target size. Every request caches all variants on disk
        // and skips the memory cache, and these settings are written into the caller's options
        // object.
        requestBuilder.sizeMultiplier(0.5f).apply(
            if (options != null) options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
            else RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
        )
        // Without a view the request is only built, not started. Failures from into are dropped.
        view?.run {
            try {
                requestBuilder.into(view)
            } catch (_: Exception) {
            }
        }
        return requestBuilder
    }

    /**
     * Uses a Joda Period to get the whole years and months between the date and today. For
     * example, a date 2 years and 1 month back gives "2 yrs 1 mth". A null entity, or both parts
     * being zero, gives an empty string.
     */
    @JvmStatic
    fun getAge(entity: BaseEntity.DateEntity?): String {
        var age = ""
        if (entity == null) {
            return age
        }
        val diff = Period(
            LocalDate.fromDateFields(Date(entity.date)),
            LocalDate()
        )
        val year = diff.years
        val month = diff.months
        val yearLabel = if (year > 1) "yrs" else "yr"
        val monthLabel = if (month > 1) "mths" else "mth"
        if (year != 0) {
            age = "$year $yearLabel"
        }
        if (month != 0) {
            age = "$age $month $monthLabel"
        }
        return age
    }

    /**
     * Lower-cases the source, then checks in order: a YouTube link anywhere in the text, then
     * video, pdf and audio extensions. Anything else, including a missing extension, counts as
     * "image"; for example "clip.MP4" gives "video".
     */
    @JvmStatic
    fun getMediaType(src: String?): String {
        if (src.isNullOrEmpty()) {
            return ""
        }
        val media = src.toLowerCase(Locale.getDefault())
        when {
            "(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+".toPattern()
                .matcher(media).find() -> {
                return "youtube"
            }
            media.endsWith(".mp4")
                    || media.endsWith(".3gp")
                    || media.endsWith(".3gpp") || media.endsWith(".mov") -> {
                return "video"
            }
            media.endsWith(".pdf") -> {
                return "pdf"
            }
            media.endsWith(".mp3")
                    || media.endsWith(".m4a")
                    || media.endsWith(".wav") -> {
                return "audio"
            }
            else -> return "image"

        }
    }

    /**
     * Adds one year to the current calendar and returns only the year number as text.
     */
    @JvmStatic
    fun getNextYear(): String = Calendar.getInstance().also { it.add(Calendar.YEAR, 1) }[Calendar.YEAR].toString()

    /**
     * This is a substring match, so the Google Cloud Storage host or the image proxy host counts
     * anywhere in the URL, not only in the host part.
     */
    @JvmStatic
    fun isResizableUrl(url: String): Boolean {
        return url.contains("storage.googleapis.com")
                || url.contains("image-proxy.example")
    }

    /** Child tags are staff information: parents do not see them. */
    @JvmStatic
    fun shouldHideTags(): Boolean = isParent()

    /**
     * A missing or empty user type counts as parent, and the comparison ignores case. After
     * saveUser clears the user, the app therefore behaves as for a parent.
     */
    @JvmStatic
    fun isParent(): Boolean {
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        return userType.isEmpty() || userType.equals("parent", true)
    }

    /**
     * Inflates the layout on every call. It returns true only when the layout variant chosen for
     * the current configuration contains a view with the id layout_tablet.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        val tablet = LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
        val control = tablet.findViewById<View>(R.id.layout_tablet)
        return control != null
    }

    /**
     * Shortcut for a required field.
     */
    @JvmStatic
    fun validateRequired(edt: EditText): Boolean {
        return validateText(true, edt)
    }

    /**
     * The text is trimmed first, so input made only of spaces fails. On failure the field takes
     * focus and gets a non-null, empty error.
     */
    @JvmStatic
    fun validateText(required: Boolean, edt: EditText): Boolean {
        val text = edt.text.toString().trim()
        if (required && text.isNotEmpty()) {
            edt.error = null
            return true
        }
        edt.requestFocus()
        edt.error = ""
        return false
    }

    /**
     * A null or empty url becomes "-". URLs outside the two upload-transform hosts are proxied and
     * given size parameters when isResizableUrl accepts them, and are returned unchanged
     * otherwise. For example, size 2 on a storage URL gives the proxy URL plus "&w=384&h=384".
     */
    @JvmStatic
    fun getResizedImageUrl(url: String?, size: Int): String {
        var target = if (url.isNullOrEmpty()) "-" else url
        if (!target.contains("res.cloudinary.com") && !target.contains("media.example")) {
            if (isResizableUrl(target)) {
                // Size 1 asks for 128 pixels square, size 2 for 384 square, and any other value
                // for a width of 1080 only.
                val params = when (size) {
                    1 -> "&w=128&h=128"
                    2 -> "&w=384&h=384"
                    else -> "&w=1080"
                }
                target = getProxyImageUrl(target) + params
            }
            return target
        }
        /**Hosted images are resized through upload path transformations*/
        return target.replace(
            "/upload/",
            when (size) {
                // Every "/upload/" segment is replaced: size 1 gives WebP at automatic quality
                // limited to 128x128, size 2 a filled 256x256, and other sizes a width limit of
                // 384.
                1 -> "/upload/f_webp,q_auto/w_128,h_128,c_limit/"
                2 -> "/upload/f_webp,q_auto/w_256,h_256,c_fill/"
                else -> "/upload/f_webp,q_auto/w_384,c_limit/"
            }
        )
    }

    /**
     * Only URLs that start with the storage prefix are wrapped, with the original URL placed as
     * the u parameter. Every other URL, including one that already points at the proxy, is
     * returned unchanged.
     */
    @JvmStatic
    fun getProxyImageUrl(url: String): String {
        if (url.startsWith("https://storage.googleapis.com/")) {
            val build = StringBuilder("https://image-proxy.example/process").append("?u=").append(url)
                .append("&apikey=").append("YOUR_API_KEY")
            build.append("&source=android")
            return build.toString()
        }
        return url
    }

    /**
     * First clears each user key, so fields missing from the new entity do not keep the previous
     * user's values. A null entity acts as sign-out and also clears the language. With pin mode
     * on, the user id and token are not cleared, and the centre alias and location keep their old
     * values. A non-null entity must have a password, or the !! throws after the clearing has
     * happened.
     */
    @JvmStatic
    fun saveUser(entity: UserEntity?) {
        val isPinModeEnabled =
            PrefsStore.INSTANCE.getBoolean("pref_is_pin_mode_enabled", false)
        if (!isPinModeEnabled) {
            PrefsStore.INSTANCE.putString("pref_user_id", "")
            PrefsStore.INSTANCE.putString("pref_user_tkn", "")
        }
        PrefsStore.INSTANCE.putString("pref_email", "")
        PrefsStore.INSTANCE.putString("pref_surname", "")
        PrefsStore.INSTANCE.putString("pref_username", "")
        PrefsStore.INSTANCE.putString("pref_user_type", "")
        PrefsStore.INSTANCE.putString("pref_first_name", "")
        PrefsStore.INSTANCE.putString("pref_password_1", "")
        PrefsStore.INSTANCE.putString("pref_staff_type", "")
        PrefsStore.INSTANCE.putString("pref_child_ids", "")
        PrefsStore.INSTANCE.putString("pref_child_name", "")
        PrefsStore.INSTANCE.putString("pref_user_focus_group", "")
        PrefsStore.INSTANCE.putBoolean("pref_staff_post_approval", false)
        PrefsStore.INSTANCE.putString("pref_registered_positions", "")
        if (entity == null) {
            PrefsStore.INSTANCE.putString("pref_setting_language", "")
            return
        }
        // Stored as Base64 of the UTF-8 bytes. Base64.DEFAULT ends the text with a line break, so
        // readers have to decode it rather than compare the stored text directly.
        PrefsStore.INSTANCE.putString(
            "pref_password_1",
            Base64.encodeToString(entity.password!!.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        )
        PrefsStore.INSTANCE.putString("pref_user_type", entity.userType)
        PrefsStore.INSTANCE.putString("pref_surname", entity.surname)
        PrefsStore.INSTANCE.putString("pref_first_name", entity.firstName)
        PrefsStore.INSTANCE.putString("pref_username", entity.username)
        PrefsStore.INSTANCE.putString("pref_user_id", entity.id)
        PrefsStore.INSTANCE.putString("pref_user_tkn", entity.token)
        PrefsStore.INSTANCE.putString("pref_email", entity.email)
        PrefsStore.INSTANCE.putString("pref_staff_type", entity.staffType)
        PrefsStore.INSTANCE.putInt("pref_staff_rp_rank", entity.rpRank)
        PrefsStore.INSTANCE.putBoolean("pref_staff_post_approval", entity.isPostApprover)
        // Gson writes the assigned children as JSON; a null list is stored as the text "null".
        val anti = Gson().toJson(entity.assignedChildren)
        PrefsStore.INSTANCE.putString("pref_user_focus_group", anti)

        /**Registered positions are stored as a comma separated list*/
        if (!entity.registeredPositions.isNullOrEmpty()) {
            // Each position is followed by a comma, so ["A","B"] is stored as "A,B,". An empty or
            // null list leaves the cleared "" in place.
            val allPosAval = StringBuilder()
            for (item in entity.registeredPositions!!) {
                allPosAval.append(item).append(",")
            }
            PrefsStore.INSTANCE.putString("pref_registered_positions", allPosAval.toString())
        }

        /**Centre alias and location are kept while pin mode is enabled*/
        PrefsStore.INSTANCE.putString("pref_centre_name", entity.centre ?: "")
        // The centre name and id are always replaced, with "" when absent, whatever the pin mode.
        PrefsStore.INSTANCE.putString("pref_centre_id", entity.centreId ?: "")
        if (!isPinModeEnabled) {
            PrefsStore.INSTANCE.putString("pref_centre_alias", entity.alias ?: "")
            PrefsStore.INSTANCE.putString("pref_centre_location", entity.location ?: "")
        }
    }

    /**
     * Same as the divider variant with no divider.
     */
    @JvmStatic
    fun setupRecyclerView(context: Context, rcvItem: RecyclerView?, isVertical: Boolean, isFixSize: Boolean): RecyclerView.LayoutManager {
        return setupRecyclerViewWithDivider(context, rcvItem, isVertical, isFixSize, 0)
    }

    /**
     * Returns the layout manager even when the view is null, so callers can attach it later. Each
     * call with a positive divider size adds one more decoration to the view.
     */
    @JvmStatic
    fun setupRecyclerViewWithDivider(
        context: Context,
        rcvItem: RecyclerView?,
        isVertical: Boolean,
        isFixSize: Boolean,
        dividerSize: Int
    ): RecyclerView.LayoutManager {
        val orientation = when {
            isVertical -> RecyclerView.VERTICAL
            else -> RecyclerView.HORIZONTAL
        }
        val rcv = LinearLayoutManagerWrapper(
            context, orientation, false
        )
        rcvItem?.run {
            setHasFixedSize(isFixSize)
            layoutManager = rcv
            if (dividerSize > 0) {
                addItemDecoration(DividerItemDecoration(context, dividerSize))
            }
        }
        return rcv
    }

    /**
     * Fills the spinner from a string-array resource and tints its background with the primary
     * colour.
     */
    @JvmStatic
    fun setupSpinner(context: Context, spin: Spinner, layoutItem: Int, resStr: Int) {
        spin.run {
            adapter = ArrayAdapter(
                context, layoutItem, context.resources.getStringArray(resStr)
            )
            background.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Like setupSpinner, but takes a ready list and a separate layout for the dropdown rows.
     */
    @JvmStatic
    fun setupSpinnerWithDropDown(context: Context, spin: Spinner, layoutItem: Int, dropDownLayout: Int, list: List<String>) {
        spin.run {
            adapter = ArrayAdapter<String>(
                context, layoutItem, list
            ).also {
                it.setDropDownViewResource(dropDownLayout)
            }
            background.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * A non-negative index is used as given. A negative index selects the saved room when the
     * default-room setting is on and a room with that id is found, and index 0 otherwise. For
     * example, with rooms [A, B, C] and saved id B, index 1 is selected. The listener is attached
     * before the selection is made.
     */
    @JvmStatic
    fun setupRoomSpinner(
        context: Context,
        spnRoom: Spinner,
        roomItems: List<RoomEntity>,
        autoSelectIndex: Int,
        listener: AdapterView.OnItemSelectedListener?
    ) {
        spnRoom.run {
            adapter = RoomSpinnerAdapter(
                context, R.layout.item_spn_daily, roomItems
            )
            background.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        /**Without an index the user's default room is selected when enabled*/
        var selection = autoSelectIndex
        if (selection < 0) {
            val isDefault = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", false) ?: false
            if (isDefault) {
                val rID = PrefsStore.sharedPreferences?.getString("pref_room_id", "") ?: ""
                if (rID.isNotEmpty()) {
                    roomItems.forEachIndexed { index, item ->
                        if (item.id == rID) {
                            selection = index
                            spnRoom.run {
                                onItemSelectedListener = listener
                                setSelection(selection, true)
                            }
                            // The first matching room wins, and the early return skips the
                            // fallback below.
                            return
                        }
                    }
                }
            }
            selection = 0
        }
        spnRoom.run {
            onItemSelectedListener = listener
            setSelection(
                selection,
                true
            )
        }
    }

    /**
     * Hides the name when it is empty. The avatar row is emptied on every call, so binding again
     * does not add avatars twice. Each participant is loaded as a staff avatar without forcing, so
     * refreshes follow the two-hour rule in loadAvatar.
     */
    @JvmStatic
    fun showCurriculumAvatars(
        ctx: Context,
        inflater: LayoutInflater,
        txtCurriculumName: TextView,
        layoutAvatar: LinearLayout,
        curriculumName: String?,
        participants: List<String>?
    ) {
        if (curriculumName.isNullOrEmpty()) {
            txtCurriculumName.visibility = View.GONE
        } else {
            txtCurriculumName.visibility = View.VISIBLE
            txtCurriculumName.text = curriculumName
        }
        layoutAvatar.removeAllViews()
        if (participants.isNullOrEmpty()) {
            layoutAvatar.visibility = View.GONE
        } else {
            layoutAvatar.visibility = View.VISIBLE
            participants.forEach {
                val itemAvatar = inflater.inflate(R.layout.item_curriculum_avatar, null)
                val imvCurriculumAvatar = itemAvatar.findViewById<CircularImageView>(ViewIds.item_curriculum_imv_avatar)
                loadAvatar(ctx, imvCurriculumAvatar, it, "staff", false)
                layoutAvatar.addView(itemAvatar)
            }
        }
    }

    /**
     * Runs only when the show-portions setting is true; a missing setting counts as off. Each meal
     * answered exactly "yes" (case matters) gets a portion of "1", and every other answer leaves
     * that portion untouched.
     */
    @JvmStatic
    fun applyPortionDefaults(data: ReportEntity) {
        if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false) != true) {
            return
        }
        /**An answer of "yes" counts as one full portion*/
        if (data.lunch1Text != null && data.lunch1Text == "yes") {
            data.setLunch1("1")
        }
        if (data.lunch2Text != null && data.lunch2Text == "yes") {
            data.setLunch2("1")
        }
        if (data.breakfastText != null && data.breakfastText == "yes") {
            data.setBreakfast("1")
        }
        if (data.morningTeaText != null && data.morningTeaText == "yes") {
            data.setMorningTea("1")
        }
        if (data.afternoonTeaText != null && data.afternoonTeaText == "yes") {
            data.setAfternoonTea("1")
        }
    }

    /**
     * Uses digit grouping and at most one decimal place, with the default locale's separators. For
     * example, 1234.56 becomes "1,234.6" and 2.0 becomes "2".
     */
    @JvmStatic
    fun formatNumber(value: Double): String {
        return DecimalFormat("#,##0.#").format(value)
    }

    /**
     * Opens uCrop for a square crop, with output capped at 800x800 and saved as JPEG at quality
     * 20. The output always goes to image.jpg in the upload directory, so each crop overwrites the
     * previous one. The activity receives the result under request code 69.
     */
    @JvmStatic
    fun cropImage(activity: Activity, uri: Uri) {
        val options = Bundle()
        options.putString(
            "com.yalantis.ucrop.CompressionFormatName",
            Bitmap.CompressFormat.JPEG.name
        )
        options.putInt(
            "com.yalantis.ucrop.CompressionQuality",
            20
        )

        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f)
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f)
        options.putInt("com.yalantis.ucrop.MaxSizeX", 800)
        options.putInt("com.yalantis.ucrop.MaxSizeY", 800)
        DecimalFormat("#.##")
        val dir = MediaUploader().getUploadDirectory(false, activity)?.path
        val destinationUri = Uri.fromFile(File(dir, "image.jpg"))
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri)
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri)
        // The option keys are uCrop's own extra names, so they are merged into the same extras
        // bundle as the input and output Uris.
        bundle.putAll(options)
        intent.setClass(activity, UCropActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, 69)
    }

    /**
     * A cancelable dialog with no title and a single OK button that only dismisses it.
     */
    @JvmStatic
    fun showMessage(ctx: Context, message: String) {
        showDialog(
            ctx,
            "",
            message,
            ctx.getString(R.string.ok),
            "",
            null,
            null,
            true
        )
    }

    /**
     * Empty strings leave out the title or the button, and a null listener gives a button that
     * only dismisses.
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        strTitle: String,
        strMessage: String,
        strTextPositive: String,
        strTextNegative: String,
        listenerPositive: DialogInterface.OnClickListener?,
        listenerNegative: DialogInterface.OnClickListener?,
        isCancelAble: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(isCancelAble)
        builder.setMessage(strMessage)
        if (strTitle.isNotEmpty()) {
            builder.setTitle(strTitle)
        }
        if (strTextPositive.isNotEmpty()) {
            if (listenerPositive != null) {
                builder.setPositiveButton(strTextPositive, listenerPositive)
            } else {
                builder.setPositiveButton(strTextPositive) { dialog, _ -> dialog.dismiss() }
            }
        }
        if (strTextNegative.isNotEmpty()) {
            if (listenerNegative != null) {
                builder.setNegativeButton(strTextNegative, listenerNegative)
            } else {
                builder.setNegativeButton(strTextNegative) { dialog, _ -> dialog.dismiss() }
            }
        }
        val alertDialog = builder.create()
        // Failures to show, such as when the window is already gone, are ignored.
        try {
            alertDialog.show()
        } catch (_: Exception) {
        }

        // Buttons exist only after show, so they are recoloured afterwards. getButton can still
        // return null, which the safe calls allow for.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.run {
            setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.run {
            setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    /**
     * When the logo setting is missing, "-" is passed on, and the launcher icon is the error
     * drawable for any failed load.
     */
    @JvmStatic
    fun loadFeatureLogo(view: ImageView?, context: Context) {
        val featureLogo =
            PrefsStore.sharedPreferences?.getString(
                "PREF_CONFIG_FEATURE_LOGO",
                "-"
            ) ?: "-"
        loadImage(
            context,
            view,
            featureLogo,
            RequestOptions().apply {
                signature(ObjectKey(featureLogo))
                error(R.mipmap.ic_launcher)
            }
        )
    }

    /**
     * Date-range mode shows month, day-of-month and year columns instead of the days column. Time
     * mode adds hours and minutes in one-minute steps, in 12- or 24-hour form. The same format
     * reads the field's current text as the default date and is given to EditTextDateSetter to
     * write the choice back.
     */
    @JvmStatic
    @JvmOverloads
    fun showDatePicker(
        activity: BaseActivity,
        txtDate: EditText?,
        minDate: Date?,
        maxDate: Date?,
        isDateRange: Boolean = false,
        isTimeEnable: Boolean,
        is24HourTime: Boolean,
        listener: DateTimePicker.DateSelectListener?,
        display: String = "yyyy-MM-dd"
    ) {
        val dtp = DateTimePicker(activity).apply {
            isBottomSheet = true
            showMonth = isDateRange

            showDays = !isDateRange
            showDayOfMonth = isDateRange
            showYear = isDateRange

            backgroundColor = ContextCompat.getColor(activity, R.color.white)
            mainColor = ContextCompat.getColor(activity, R.color.colorPrimary)

            title = activity.getString(
                if (isTimeEnable) R.string.select_date_time
                else R.string.select_date
            )

            var format =
                SimpleDateFormat(display, Locale.US)
            showHours = isTimeEnable
            showMinutes = isTimeEnable
            isAmPm = !is24HourTime

            minuteStep = 1

            if (isTimeEnable) {
                // For example, the default display with 24-hour time gives "yyyy-MM-dd HH:mm", and
                // with 12-hour time "yyyy-MM-dd hh:mm a".
                format = SimpleDateFormat(
                    display + if (is24HourTime) " HH:mm" else " hh:mm a",
                    Locale.US
                )
            }

            val sDate = if (txtDate != null) txtDate.text.toString().trim() else ""
            // Empty or unparseable text, including a null field, leaves the picker with no default
            // date.
            defaultDate = try {
                format.parse(sDate)
            } catch (_: ParseException) {
                null
            }

            // Limits are set only when given, so a null keeps the picker's own limit.
            minDate?.let {
                this.minDate = it
            }
            maxDate?.let {
                this.maxDate = it
            }

            selectListener = EditTextDateSetter(txtDate, format)
            // Shown only after every setting above has been applied.
            this.display()
        }
    }
}
