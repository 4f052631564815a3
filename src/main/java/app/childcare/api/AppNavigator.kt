/*
 * Holds static helpers that move the user between screens and build the intents, URLs and dialogs
 * those moves need. Login stores the user and a password, registers the device for push when a
 * user id is saved, loads the centre config, and only then picks the first screen. Several helpers
 * read the user type, centre id, user id and token from PrefsStore, so they depend on login having
 * saved them. Phone and tablet routes are chosen by inflating layout_tablet and checking for a
 * view that exists only in the tablet layout variant.
 */
package app.childcare.api

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.GarnoToEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.report.listing.ReportListingActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.viewpdf.ViewPdfUrlActivity
import com.google.gson.JsonObject
import com.onesignal.OneSignal
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import app.decoration.DividerItemDecoration
import app.adapter.TimelineInfoAdapter
import expandablelist.ExpandableAdapter
import app.casual.MultiCallback
import x2.ApiClient2
import java.io.File
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AppNavigator {

    companion object {

        /**
         * Acts only when the entity's result is exactly "logged_in"; any other value, or a null
         * entity, shows the login error instead. The progress shown here is hidden inside the
         * config callback, after the next screen has been started.
         */
        fun loginUser(act: BaseActivity, userEntity: UserEntity?, pwdRaw: String) {
            if (userEntity != null && userEntity.result == "logged_in") {
                act.showProgress()

                // The stored password is kept Base64 encoded
                val pwd = pwdRaw.ifEmpty {
                    val password = PrefsStore.sharedPreferences?.getString("pref_password_1", "") ?: ""
                    String(Base64.decode(password.toByteArray(), 0), Charset.forName("UTF-8"))
                }
                userEntity.password = pwd

                PrefsStore.INSTANCE.putBoolean("pref_config_development_mode", userEntity.isDeveloper)
                AppUtils.saveUser(userEntity)

                // The user id is read only after AppUtils.saveUser has run, so it reflects
                // preferences as they stand after saving.
                val uid = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                if (uid.isNotEmpty()) {

                    // Registration is skipped when OneSignal has no device state; the request is
                    // sent asynchronously and login does not wait for its result.
                    OneSignal.getDeviceState()?.let { deviceState ->

                        val jsonObject = JsonObject().apply {
                            addProperty("UserId", uid)
                            addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                            addProperty("DeviceType", "android")
                            addProperty("OneSignalPlayerId", deviceState.userId)
                            addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                        }

                        val deviceObject = JsonObject()
                        deviceObject.add("device", jsonObject)

                        val apiService = ApiClient2().apiService

                        apiService.registerDevice(deviceObject).enqueue(NoOpCallback())
                    }
                }

                // Screen choice waits for the config load to complete, so the next screen starts
                // with the centre config already loaded.
                FeatureConfig.loadCentreConfig(act, false, true, object : FeatureConfig.ConfigCallback {
                    override fun onComplete() {
                        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                        // An empty user type is routed like a parent. Both flags clear the task,
                        // so Back does not return to the login screen.
                        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
                            val mainIntent = Intent(act, MainActivity::class.java).apply {
                                putExtra("intent_main_screen", 0)
                                putExtra("intent_open_from_push", false)
                                putExtra("intent_timeline_filter", "")
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            act.startActivity(mainIntent)
                        } else if (userEntity.staffType.equals("maintenance", ignoreCase = true)) {

                            val intent = Intent(act, ElteRexActivity::class.java).apply {

                                putExtra("intent_check_list_certain_staff", true)

                            }
                            act.startActivity(intent)

                        } else {
                            // Other staff reach MainActivity only when the inflated layout
                            // contains the tablet-only view; otherwise they go to the report list.
                            val inflater = LayoutInflater.from(act)
                            val view = inflater.inflate(R.layout.layout_tablet, null)
                            val isTablet = view.findViewById<View>(R.id.layout_tablet)
                            val intent = if (isTablet != null) {
                                Intent(act, MainActivity::class.java)

                            } else {
                                Intent(act, ReportListingActivity::class.java)
                            }
                            intent.putExtra("intent_select_task_from_login", true)
                            act.startActivity(intent)

                        }

                        // Runs after whichever screen was started, so the login activity always
                        // closes once routing is done.
                        act.hideProgress()
                        act.showAdsIfEnabled()
                        act.finish()
                    }
                })
            } else {

                AppUtils.showMessage(act, act.getString(R.string.err_login_fails))
            }
        }


        /**
         * Each capture writes to the same image.jpg in the upload directory, so a new photo
         * replaces the previous one.
         */
        fun createCameraIntent(context: Context, isFrontCamera: Boolean): Intent {


            // MediaStore.ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE"
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var fileUri: Uri? = null

            // From Android Q the file is shared through the FileProvider authority as a content
            // URI; older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val mediaDir = MediaUploader().getUploadDirectory(false, context)
                val file = File(mediaDir, "image.jpg")
                fileUri = FileProvider.getUriForFile(
                    context, "au.com.dortelio.smartplayel.fileprovider", file
                )

            } else {

                val decimalFormat = DecimalFormat("#.##")
                var filePath: String? = ""
                val rootSDCardUri = MediaUploader().getUploadDirectory(false, context)

                filePath = rootSDCardUri?.path

                // The old image.jpg is removed before capture; an exception here is swallowed and
                // capture still goes ahead.
                try {
                    val saveFilePath = File(filePath, "image.jpg")
                    saveFilePath.delete()
                } catch (e: Exception) {
                    val error: Any? = e.message
                }

                fileUri = Uri.fromFile(File(filePath, "image.jpg") )

            }

            // MediaStore.EXTRA_OUTPUT = "output"
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)

            // These extras are only hints for different camera apps to open the front lens;
            // ACTION_IMAGE_CAPTURE does not require them and apps may ignore all of them.
            if (isFrontCamera) {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)

                cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT",
                    1);
                cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                cameraIntent.putExtra("camerafacing", "front");

                cameraIntent.putExtra("previous_mode", "front");
                cameraIntent.putExtra("default_camera", "1");
                cameraIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
            }
            return cameraIntent
        }

        fun openProgramDetails(context: Context, programId: String) {
            // The host is chosen by this preference key; when it is false or missing, the live
            // portal is used.
            val isDevelopmentMode = PrefsStore.sharedPreferences?.getBoolean("pref_is_development_mode_enabled", false) ?: false
            val baseUrl = if (isDevelopmentMode) "https://portal-develop.childcare.example/" else "https://portal.childcare.example/"
            val type = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""

            // Any non-empty type other than parent opens the staff submission page. For example,
            // programId 42 as a parent gives
            // parents/program.aspx?programId=42&centreId=…&pId=…&tkn=…
            val url = baseUrl + if (type.isNotEmpty() && !type.equals("parent", true)) {
                "_centre/programsubmission.aspx?programId=%s&centreId=%s&pId=%s&tkn=%s"
            } else {
                "parents/program.aspx?programId=%s&centreId=%s&pId=%s&tkn=%s"
            }

            // Values fill the placeholders in order: programId, centre id, user id, token; a
            // missing preference leaves its parameter empty.
            val customUrl = String.format(
                url,
                programId,
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            )

            Log.d("navCustomProgramDetails: ", programId)
            openCustomTab(context, customUrl)
        }

        /**
         * On tablets the detail fragment is swapped into the current activity; on phones a
         * separate activity is opened with the same child id and menu flag.
         */
        fun openChildDetail(activity: BaseActivity, childId: String, isFromLeftMenu: Boolean) {

            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.layout_tablet, null)
            val viewTablet = view.findViewById<View>(R.id.layout_tablet)

            if (viewTablet != null) {

                val fragment = ChildDetailFragment.newInstance(childId, false, false, isFromLeftMenu)
                val transaction = activity.supportFragmentManager.beginTransaction()
                // Replacing under the class name as tag and adding to the back stack lets Back
                // restore the previous fragment.
                transaction.replace(R.id.activity_container, fragment, ChildDetailFragment::class.java.name)
                transaction.addToBackStack(null)
                // Commit throws IllegalStateException if the activity state was already saved;
                // such failures are dropped, so nothing is shown in that case.
                try {
                    transaction.commit()
                } catch (e: Exception) {
                    // ignore
                }


            } else{

                val intent = Intent(activity, ChildDetailActivity::class.java)
                intent.putExtra("intent_child_details", childId)
                intent.putExtra("bundle_child_from_left_menu", isFromLeftMenu)
                activity.startActivity(intent)
            }

        }

        // Opens the url as a Custom Tab without a session
        fun openCustomTab(context: Context, url: String) {

            val intentBuilder = Intent(Intent.ACTION_VIEW)

            // A session extra, even with a null binder, marks the intent as a Custom Tabs request
            // for browsers that support the protocol.
            if (!intentBuilder.hasExtra("android.support.customtabs.extra.SESSION")) {
                val b = Bundle()
                b.putBinder("android.support.customtabs.extra.SESSION", null)
                intentBuilder.putExtras(b)
            }

            intentBuilder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)

            intentBuilder.putExtras(Bundle())
            intentBuilder.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
            intentBuilder.data = Uri.parse(url)

            // A null options bundle starts the intent with default transitions; a missing browser
            // is not caught here.
            ContextCompat.startActivity(context, intentBuilder, null)
        }

        /**
         * A null or empty url opens nothing.
         */
        fun openDocument(act: Context, url: String?, pdfTitle: String?) {
            val uri = url ?: return
            if (uri.isEmpty()) {
                return
            }
            val lowerCaseUrl = uri.lowercase(Locale.ROOT)
            // The match ignores case. PDFs on
            // dropbox.com open in the Custom Tab instead of the in-app viewer.
            if (lowerCaseUrl.endsWith(".pdf") && !lowerCaseUrl.contains("dropbox.com")) {
                val intent = Intent(act, ViewPdfUrlActivity::class.java)
                intent.putExtra("payslip_view_pdf_url", uri)
                // toInt keeps only the low 32 bits of the current time, so this id can be
                // negative.
                intent.putExtra("payslip_download_id", System.currentTimeMillis().toInt())
                intent.putExtra("payslip_view_pdf_title", pdfTitle)
                act.startActivity(intent)
            } else {
                // Requires the application context to be MyApplication; its session helper is
                // passed to the Custom Tabs builder.
                val session = (act.applicationContext as MyApplication).sessionHelper
                val customTabsIntent = CustomTabsIntent.Builder(session)
                    .setUrlBarHidingEnabled(true)
                    .setToolbarColor(ContextCompat.getColor(act, R.color.colorPrimary))
                    .setShowTitle(true)
                    .build()
                customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true)
                customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true)
                // A launch failure, such as no installed browser, is dropped and nothing opens.
                try {
                    customTabsIntent.launchUrl(act, Uri.parse(uri))
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        /**
         * The type is "user" when isUser is set, else "staff" for any non-empty non-parent user
         * type, else "parent". For example, isUser false with user type "educator" gives
         * type=staff.
         */
        fun openCustomProgram(activity: BaseActivity, title: String, url: String?, isUser: Boolean) {
            var typeStr = "parent"
            if (isUser) {
                typeStr = "user"
            } else {
                val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                if (userType.isNotEmpty() && !userType.equals("parent",true)) {
                    typeStr = "staff"
                }
            }
            // The url is put into the query without URL encoding; a null url is written as the
            // text null.
            val urlStr = String.format(
                "%s?q=%s&cId=%s&type=%s",
                "https://www.childcare.example/custom/programs/custom.aspx",
                url,
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                typeStr
            )
            // The raw url is also passed as the custom program value, and printing is off.
            openWebView(activity, urlStr, title, url, false)
        }

        /**
         * Builds one expandable section per non-empty list, in a fixed order: likes, custom
         * badges, then the media's tag lists, programs and cups.
         */
        fun showLikesDialog(
            ctx: Context,
            likes: List<UserEntity>?,
            media: MediaEntity?,
            title: String?,
            customBadges: List<GarnoToEntity>?
        ) {
            val data = mutableListOf<BaseEntity>()

            if (!likes.isNullOrEmpty()) {
                val likesList = likes.map { entity ->
                    HomePopupEntity().apply {
                        id = entity.userId
                        username = entity.username
                        userType = entity.userType
                    }
                }
                // Likes use the caller's title when given, otherwise the default likes title.
                val sectionTitle = if (title.isNullOrEmpty()) ctx.getString(R.string.title_likes) else title
                data.add(BaseEntity(sectionTitle, likesList))
            }

            if (!customBadges.isNullOrEmpty()) {
                // The badge section is added whenever customBadges has entries, even if every
                // title is blank, leaving it with no rows.
                val titles = customBadges.mapNotNull { it.title?.takeIf { t -> t.isNotEmpty() } }
                data.add(createSection(titles, ctx.getString(R.string.child_goal), ""))
            }

            media?.let {
                it.outcomes?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.tag_learning), ""))
                }
                it.aboriginalWay?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.boomerang_title), ""))
                }
                it.sevenPillars?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.pillars_title), ""))
                }
                it.nqs?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.upload_nqs), ""))
                }
                it.theorists?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.tagging_theorists), ""))
                }
                it.principles?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.tagging_principles), ""))
                }
                it.devMilestones?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.tagging_milestones), ""))
                }
                it.kindyOutcomes?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.qld_kindergarten_outcome), ""))
                }
                it.mtopOutcomes?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.mtop_outcomes), ""))
                }
                it.koolkidz?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.kbc_title), ""))
                }
                it.customTags?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.hash_tagged_with), "#"))
                }

                if (it.program != null) {
                    // Entries with a null or empty title are dropped, and an empty result adds no
                    // section.
                    val programTitles = it.program!!
                        .filter { p -> !p.title.isNullOrEmpty() }
                        .map { p -> p.title!! }
                    if (programTitles.isNotEmpty()) {
                        data.add(createSection(programTitles, ctx.getString(R.string.curriculum_program), ""))
                    }
                }
                it.phoenixCups?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    data.add(createSection(list, ctx.getString(R.string.phoenix_cups), ""))
                }
            }

            val builder = AlertDialog.Builder(ctx)
            val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_likes, null)


            val mRecyclerView = view.findViewById<RecyclerView?>(R.id.dialog_likes_recycler_view)
            val mLayoutManager = LinearLayoutManagerWrapper(ctx, RecyclerView.VERTICAL, false)
            mRecyclerView?.apply {
                setHasFixedSize(true)
                layoutManager = mLayoutManager
                addItemDecoration(DividerItemDecoration(ctx, R.drawable.divider_line))
            }

            // The adapter receives the sections in the order they were added; opening the first
            // group shows the first section expanded when the dialog appears.
            val adapter = TimelineInfoAdapter(ctx, data)
            view.findViewById<RecyclerView>(R.id.dialog_likes_recycler_view).adapter = adapter
            if (adapter.items.isNotEmpty()) {
                adapter.expandGroup(0)
            }

            adapter.listener = object : ExpandableAdapter.Listener {
                override fun onItemSelected(i: Int) {}
                // Scrolling with offset 0 puts the requested group at the top of the list.
                override fun onIndexScrolled(i: Int) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0)
                }
            }

            builder.setView(view)
            val dialog = builder.create()

            // The OK button only dismisses; the dialog keeps no other state.
            view.findViewById<CustomClickTextView>(R.id.dialog_likes_btn_ok)
                .setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        /**
         * Each string becomes one row with the prefix in front; for example, prefix "#" and "art"
         * give "#art", and an empty prefix leaves text unchanged.
         */
        fun createSection(
            data: List<String>,
            title: String,
            prefix: String
        ): BaseEntity {
            val list = data.map { HomePopupEntity("$prefix$it") }
            return BaseEntity(title, list)
        }

        /**
         * JvmOverloads gives Java callers overloads without the last two parameters, which default
         * to null and false.
         */
        @JvmOverloads
        fun openWebView(
            act: BaseActivity,
            url: String,
            title: String,
            customProgramTitle: String? = null,
            isPrint: Boolean = false
        ) {
            val intent = Intent(act, WebViewActivity::class.java).apply {
                putExtra("intent_web_url", url)
                putExtra("intent_web_title", title)
                putExtra("intent_web_custom_program", customProgramTitle)
                putExtra("intent_web_print", isPrint)
            }
            act.startActivity(intent)
        }

        fun showTimePicker(activity: BaseActivity, time: EditText) {
            // The format expects 12-hour text with an AM/PM marker, as in "02:30 PM", which parses
            // to hour 14, minute 30.
            val sdf = SimpleDateFormat("hh:mm aaa", Locale.US)
            val calendar = Calendar.getInstance()

            val timeString = time.text.toString().trim { it <= ' ' }
            if (timeString.isNotEmpty()) {
                try {
                    // A successful parse also moves the calendar date to the parsed day, but only
                    // hour and minute are read below. Empty or unparseable text keeps the current
                    // time.
                    calendar.time = sdf.parse(timeString) ?: calendar.time
                } catch (e: ParseException) {
                    // ignore
                }
            }

            val onTimeSetListener = MultiCallback(calendar, time, sdf)
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]

            // false opens the picker in 12-hour mode, matching the text format.
            val tpd = TimePickerDialog.newInstance(onTimeSetListener, hour, minute, false)

            // Only every fifth minute can be selected
            val times = arrayListOf<Timepoint>()

            // Builds 24 × 12 = 288 timepoints, one per five minutes; the seconds loop runs once,
            // so seconds are always 0.
            for (hr in 0..23) {
                for (m in 0 until 60 step 5) {
                    for (s in 0 until 60 step 60) {
                        times.add(Timepoint(hr,m,s))
                    }
                }
            }
            tpd.setSelectableTimes(times.toTypedArray())

            tpd.setTitle("Select Time")
            // The dialog is shown in the activity's fragment manager with an empty tag.
            tpd.show(activity.supportFragmentManager, "")
        }
    }

}
