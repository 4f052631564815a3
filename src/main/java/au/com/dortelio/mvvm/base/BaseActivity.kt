/*
 * Base screen for the app's activities: it keeps a presenter registry alive across configuration
 * changes, opens shared preferences, wires the toolbar buttons and interstitial ads, and offers
 * helpers for progress dialogs, toasts, analytics and fragment navigation. onCreate fixes the
 * order of setup: it restores the retained registry, picks the tablet orientation, sets the
 * subclass layout and readies preferences, then runs setupToolbar, onInitialize and a screen-view
 * log in that sequence. replaceFragment stacks fragments in activity_container, and
 * popFragmentOrFinish unwinds them, finishing the activity once the back stack is empty. The
 * registry is cleared only when the activity is finishing, not on rotation.
 */
package au.com.dortelio.mvvm.base

import app.ads.InterstitialLoader
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentManager
import au.com.dortelio.MyApplication
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.report.listing.ReportListingActivity
import app.childcare.api.LocaleHelper
import app.childcare.api.PrefsStore
import decoration.LoadingDialog
import app.mvp.PresenterProvider
import app.mvp.PresenterRegistry
import app.resources.ViewIds
import app.selecttask.SelectTaskFragment
import app.api.BaseFragment
import app.api.ClickHandler
import app.api.ViewClickListener

/**
 * Subclasses supply the layout through getLayoutResId and may override onInitialize, setupToolbar
 * and the other open hooks; onClick is empty here.
 */
abstract class BaseActivity : AppCompatActivity(),
    PresenterProvider,
    View.OnClickListener {
    private var toast: Toast? = null
    var progressDialog: Dialog? = null

    override fun getPresenters(): PresenterRegistry = viewModelProvider

    /**
     * Returning the registry here makes Android hand it back through
     * lastCustomNonConfigurationInstance after a rotation, so presenters survive the recreated
     * activity.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = viewModelProvider

    /**
     * Set first thing in onCreate, before any other member reads it. It reuses the last instance's
     * registry when one was retained and otherwise starts a new empty one.
     */
    private lateinit var viewModelProvider: PresenterRegistry

    abstract fun getLayoutResId(): Int

    lateinit var adUtil: InterstitialLoader

    /**
     * Subclasses set this in onInitialize; onCreate logs it right after that call.
     */
    var screenName = ""

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the registry is in place before anything created during
        // restoration asks for presenters.
        val objectRetained = lastCustomNonConfigurationInstance

        viewModelProvider = objectRetained as PresenterRegistry?
            ?: PresenterRegistry()

        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Update Tablet Orientation
        val badge = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        // The badge layout is inflated without a parent only as a probe: when the resolved
        // layout_tablet resource holds a view with that id, the device counts as a tablet and may
        // rotate freely.
        if (badge.findViewById<View>(R.id.layout_tablet) != null) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        adUtil = InterstitialLoader(this)

        // Must come before setupToolbar, which looks up the toolbar buttons in this layout.
        setContentView(getLayoutResId())

        val name = applicationContext.packageName

        // Preferences are opened once per process under the package name; later activities reuse
        // that instance but get a fresh editor below.
        if (PrefsStore.sharedPreferences == null) {
            PrefsStore.sharedPreferences = applicationContext.getSharedPreferences(
                name, Context.MODE_PRIVATE
            )
        }
        PrefsStore.sharedEditor = PrefsStore.sharedPreferences!!.edit()

        setupToolbar()
        onInitialize(savedInstanceState)

        logScreenView(screenName)
    }

    open fun onPostSetup() {

    }

    open fun onInitialize(savedInstanceState: Bundle?) {

    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base context with the locale from LocaleHelper before the activity uses it, so
        // resources load in that locale.
        super.attachBaseContext(LocaleHelper().applyLocale(base))
    }

    override fun onStop() {
        super.onStop()
        // Rotation also stops the activity, so clearing waits for a real finish; otherwise the
        // retained registry would come back empty.
        if (isFinishing) {
            synchronized(viewModelProvider) { viewModelProvider.presenters.clear() }

        }
    }

    open fun showProgress() {
        // A dialog that is already showing is kept, so repeated calls do not stack spinners.
        if (progressDialog != null && progressDialog!!.isShowing) return

        // The dialog cannot be cancelled and has an empty title and a wrap-content ProgressBar;
        // only hideProgress dismisses it.
        this.progressDialog = LoadingDialog(this)
        progressDialog!!.run {
            setTitle("")
            setCancelable(false)
            addContentView(ProgressBar(this@BaseActivity),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            show()
        }
    }

    open fun hideProgress() {
        try {
            // When no dialog was ever shown, the null assertion throws and the empty catch
            // swallows it, so an early call does nothing.
            progressDialog!!.dismiss()
        } catch (e: Exception) {
        }
    }

    fun showError(m: String) {
        // The previous toast is cancelled first so a new message replaces it at once instead of
        // queuing behind it.
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }
        toast = Toast.makeText(this, m, Toast.LENGTH_SHORT)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.show()
    }

    fun showMessage(resourceId: Int) {
        showError(getString(resourceId))
    }

    /**
     * Same as showMessage, which resolves the string and shows it through showError.
     */
    fun showToast(resourceId: Int) {
        showMessage(resourceId)
    }

    /**
     * Both toolbar buttons must exist in the layout: the lookups are not null-checked, so a layout
     * without them fails here unless a subclass overrides this.
     */
    open fun setupToolbar() {
        val btnLeft = findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
        val btnRight = findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)

        // The left and right buttons get different listener classes, each built with this
        // activity.
        btnLeft.setOnClickListener(ClickHandler(this))
        btnRight.setOnClickListener(ViewClickListener(this))
    }

    override fun onClick(v: View) {}

    /** Subclasses keep the views they find in a cache of their own. */
    open fun findCachedViewById(id: Int): View? = findViewById<View>(id)

    /**
     * Uses the same tablet probe as onCreate: tablets show SelectTaskFragment inside this activity
     * with a back-stack entry, while phones open ReportListingActivity with the
     * select-task-from-login extra set to false.
     */
    open fun openReportListing() {
        val badge = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        if (badge.findViewById<View>(R.id.layout_tablet) != null) {
            val b = SelectTaskFragment.newInstance(false)
            replaceFragment(b, true)
        } else {
            val intent = Intent(this, ReportListingActivity::class.java)
            intent.putExtra("intent_select_task_from_login", false)
            startActivity(intent)
        }
    }

    /** Closes the side menu of the screens that hold one in their drawer_layout. */
    open fun closeMenu() {
        (findViewById<View>(R.id.drawer_layout) as? androidx.drawerlayout.widget.DrawerLayout)?.closeDrawer(Gravity.START)
    }

    /** Records a visit to the named screen: logScreenView under the name screens call it by. */
    fun visitAnalytics(screenName: String?) = logScreenView(screenName)

    fun logScreenView(screenName: String?) {
        // The cast requires the application class to be MyApplication; a null name logs nothing.
        val application = application as MyApplication
        if (screenName != null) {
            val firebaseAnalytics = application.analytics
            firebaseAnalytics.setCurrentScreen(this, screenName, null)
        }
    }

    open fun hideKeyboardAndFinish() {
        // Hide the keyboard if a view has focus
        val view = this.currentFocus
        // The keyboard is hidden through the focused view's window token, so with nothing focused
        // this step is skipped and the activity just finishes.
        view?.let {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
        finish()
    }

    /**
     * Adds b on top rather than replacing the current fragment: the fragment now in
     * activity_container is hidden, keeping its views and state. b is tagged with its class name.
     */
    fun replaceFragment(b: BaseFragment, saveToBackStack: Boolean) {
        val manager = supportFragmentManager
        val task = manager.beginTransaction()
        val fragment = manager
            .findFragmentById(R.id.activity_container) as BaseFragment?

        if (b.isRemoving) {
            // A fragment already being removed is removed again in this same transaction before it
            // is added.
            task.remove(b)
        }

        task.add(R.id.activity_container, b, b.javaClass.name)

        // With a back-stack entry, Back or popFragmentOrFinish undoes the add and shows the hidden
        // fragment again.
        if (saveToBackStack) {
            task.addToBackStack(null)
        }

        fragment?.let {
            (it as? SelectTaskFragment)?.setUserVisibleHint(false)
            // A hidden SelectTaskFragment also has its user-visible hint cleared first.
            task.hide(fragment)
        }

        try {
            // commit throws once the state is saved; the empty catch then drops the transaction.
            task.commit()
        } catch (e: Exception) {
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    fun showAdsIfEnabled() {
        // When preferences are not loaded or the flag is missing, ads count as enabled.
        val isAdsDisabled = PrefsStore.sharedPreferences?.getBoolean(
            "PREF_CONFIG_FEATURE_ADS_OFF", false
        ) ?: false

        // Show the interstitial ad unless ads are turned off
        if (!isAdsDisabled) {
            val interstitialAd = adUtil.interstitialAd
            // Nothing is shown while the loader's interstitialAd is null.
            interstitialAd?.show(this)
        }
    }

    fun popFragmentOrFinish(saveToBackStack: Boolean) {
        val manager = supportFragmentManager
        val entryCount = manager.backStackEntryCount

        // No fragment is left on the back stack, so finish the activity.
        if (entryCount <= 0) {
            // With an empty back stack the activity closes.
            finish()
        } else {
            // Popping after the state is saved would throw, so in that case nothing is popped and
            // the activity stays.
            if (!manager.isStateSaved) {

                if (saveToBackStack) {
                    // Pops every entry: with three entries, true empties the stack, while false
                    // removes only the top entry and leaves two.
                    manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    manager.popBackStack()
                }
            }
        }
    }

}
