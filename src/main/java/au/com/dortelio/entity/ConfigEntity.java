/*
 * Holds one centre's settings as read from JSON by Gson. Most fields are on/off flags that decide
 * which features, meal slots, tagging options and hidden sections apply. A few strings (name,
 * alias, logo, location, app links) sit beside them, along with one int setting and a list of
 * feature entries, each carrying a sku. Every field is bound to its lowercase key and exposed
 * through a plain accessor pair, with no derivation or checks. Primitive flags read false when
 * their key is missing, but the six Boolean-typed flags stay null, so code reading them must
 * handle null.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfigEntity extends BaseEntity {
    @SerializedName("aboriginalways")
    private boolean aboriginalWays;
    @SerializedName("alias")
    private String alias;
    /**
     * The app URL and version are stored as raw text. This class neither parses nor compares
     * versions.
     */
    @SerializedName("androidappurl")
    private String androidAppUrl;
    @SerializedName("androidver")
    private String androidVer;
    @SerializedName("apppackage")
    private String appPackage;
    /**
     * The two bottle settings are separate keys, and one being true says nothing about the other.
     */
    @SerializedName("bottlescounter")
    private boolean bottlesCounter;
    @SerializedName("bottlesfeature")
    private boolean bottlesFeature;
    @SerializedName("calvotorbuttons")
    private boolean calvoTorButtons;
    @SerializedName("casualbookings")
    private boolean casualBookings;
    @SerializedName("ccss")
    private boolean ccSs;
    @SerializedName("changepin")
    private boolean changePin;
    @SerializedName("childrenfullname")
    private boolean childrenFullName;
    @SerializedName("commenting")
    private boolean commenting;
    @SerializedName("curriculumprogramming")
    private boolean curriculumProgramming;
    @SerializedName("disableattendanceverification")
    private boolean disableAttendanceVerification;
    /**
     * This is a nullable Boolean. It is null when the key is missing, and writing if
     * (config.getDontShowsSleep()) would throw NullPointerException when unboxing null. Use
     * Boolean.TRUE.equals(...) to treat null as false.
     */
    @SerializedName("dontshowssleep")
    private Boolean dontShowsSleep;
    @SerializedName("draftpostdefault")
    private boolean draftPostDefault;
    @SerializedName("facebookurl")
    private String facebookUrl;
    /**
     * The feature list is null when the key is absent. Each entry is the inner FeatureEntity,
     * holding only a sku.
     */
    @SerializedName("features")
    private ArrayList<FeatureEntity> features;
    @SerializedName("filterrooms")
    private boolean filterRooms;
    @SerializedName("hidechilddocs")
    private boolean hideChildDocs;
    @SerializedName("hidechildgoals")
    private boolean hideChildGoals;
    @SerializedName("hidechildrencount")
    private boolean hideChildrenCount;
    /**
     * A nullable Boolean like dontShowsSleep: null, true and false are three distinct states.
     */
    @SerializedName("hidedailyinfo")
    private Boolean hideDailyInfo;
    /**
     * The field and key spellings match each other exactly. Keep them together if either changes,
     * or the value will no longer be read.
     */
    @SerializedName("hideiimmunisation")
    private boolean hideIimmunisation;
    /**
     * Nullable, so unboxing it directly fails when the key was not sent.
     */
    @SerializedName("hideinsectrepellent")
    private Boolean hideInsectRepellent;
    @SerializedName("hideinvoices")
    private boolean hideInvoices;
    @SerializedName("hideparentingnews")
    private boolean hideParentingNews;
    @SerializedName("hiderosterforparent")
    private boolean hideRosterForParent;
    @SerializedName("hidesubsidycalculator")
    private boolean hideSubsidyCalculator;
    /**
     * Nullable like the other Boolean-typed hide flags. Only an explicit true or false from the
     * JSON sets it.
     */
    @SerializedName("hidetemperature")
    private Boolean hideTemperature;
    @SerializedName("kbccurriculum")
    private boolean kbcCurriculum;
    @SerializedName("location")
    private String location;
    @SerializedName("logo")
    private String logo;
    @SerializedName("loyaltyprogram")
    private boolean loyaltyProgram;
    @SerializedName("mtopoutcomes")
    private boolean mtopOutcomes;
    @SerializedName("mychildrentimeline")
    private boolean myChildrenTimeline;
    @SerializedName("name")
    private String name;
    @SerializedName("newsletters")
    private boolean newsletters;
    @SerializedName("nonattendance")
    private boolean nonAttendance;
    /**
     * The only int setting. It is 0 when the key is missing, so a sent 0 and an absent key look
     * the same, and the JSON value must be a whole number that fits an int.
     */
    @SerializedName("norrotiacancellation")
    private int norroTiaCancellation;
    @SerializedName("parentcantagchildren")
    private boolean parentCanTagChildren;
    @SerializedName("parenttagstaff")
    private boolean parentTagStaff;
    @SerializedName("portions")
    private boolean portions;
    @SerializedName("privatepostdefault")
    private boolean privatePostDefault;
    @SerializedName("qldkindergartenoutcomes")
    private boolean qldKindergartenOutcomes;
    /**
     * Nullable Boolean. A missing key gives null, not false.
     */
    @SerializedName("rpsignincident")
    private Boolean rpSigninCident;
    @SerializedName("sevenpillars")
    private boolean sevenPillars;
    /**
     * The show* meal flags are independent keys, and each is false unless the JSON sends true.
     */
    @SerializedName("showafternoontea")
    private boolean showAfternoonTea;
    @SerializedName("showattendances")
    private boolean showAttendances;
    @SerializedName("showbottles")
    private boolean showBottles;
    @SerializedName("showbreakfast")
    private boolean showBreakfast;
    @SerializedName("showcalvotor")
    private boolean showCalvoTor;
    @SerializedName("showdinner")
    private boolean showDinner;
    @SerializedName("showlatesnack")
    private boolean showLateSnack;
    @SerializedName("showlunch2")
    private boolean showLunch2;
    @SerializedName("showmilk")
    private boolean showMilk;
    @SerializedName("showmorningtea")
    private boolean showMorningTea;
    @SerializedName("shownotes")
    private boolean showNotes;
    @SerializedName("showsunscreen")
    private boolean showSunScreen;
    @SerializedName("showwater")
    private boolean showWater;
    @SerializedName("sunscreenfeature")
    private boolean sunscreenFeature;
    @SerializedName("swapshop")
    private boolean swapshop;
    @SerializedName("sytaliochanges")
    private boolean sytalioChanges;
    @SerializedName("sytaliogrouping")
    private boolean sytalioGrouping;
    @SerializedName("taglearningoutcomes")
    private boolean tagLearningoutComes;
    @SerializedName("tagnqs")
    private boolean tagNqs;
    @SerializedName("tagportfolio")
    private boolean tagPortfolio;
    /**
     * welteRex is primitive (false when absent), while welteRexNoJan below is nullable. The two
     * keys are read independently.
     */
    @SerializedName("welterex")
    private boolean welteRex;
    /**
     * The last of the six nullable flags. Check it for null before unboxing.
     */
    @SerializedName("welterexnojan")
    private Boolean welteRexNoJan;

    /**
     * Passes the same fixed BaseEntity arguments used by every entity here. Gson constructs the
     * config through this no-arg constructor.
     */
    public ConfigEntity() {
        super(false, 1, null);
    }

    public final boolean isAboriginalWays() {
        return this.aboriginalWays;
    }

    public final void setAboriginalWays(boolean aboriginalWays) {
        this.aboriginalWays = aboriginalWays;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final String getAndroidAppUrl() {
        return this.androidAppUrl;
    }

    public final void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    public final String getAndroidVer() {
        return this.androidVer;
    }

    public final void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }

    public final String getAppPackage() {
        return this.appPackage;
    }

    public final void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public final boolean isBottlesCounter() {
        return this.bottlesCounter;
    }

    public final void setBottlesCounter(boolean bottlesCounter) {
        this.bottlesCounter = bottlesCounter;
    }

    public final boolean isBottlesFeature() {
        return this.bottlesFeature;
    }

    public final void setBottlesFeature(boolean bottlesFeature) {
        this.bottlesFeature = bottlesFeature;
    }

    public final boolean isCalvoTorButtons() {
        return this.calvoTorButtons;
    }

    public final void setCalvoTorButtons(boolean calvoTorButtons) {
        this.calvoTorButtons = calvoTorButtons;
    }

    public final boolean isCasualBookings() {
        return this.casualBookings;
    }

    public final void setCasualBookings(boolean casualBookings) {
        this.casualBookings = casualBookings;
    }

    public final boolean isCcSs() {
        return this.ccSs;
    }

    public final void setCcSs(boolean ccSs) {
        this.ccSs = ccSs;
    }

    public final boolean isChangePin() {
        return this.changePin;
    }

    public final void setChangePin(boolean changePin) {
        this.changePin = changePin;
    }

    public final boolean isChildrenFullName() {
        return this.childrenFullName;
    }

    public final void setChildrenFullName(boolean childrenFullName) {
        this.childrenFullName = childrenFullName;
    }

    public final boolean isCommenting() {
        return this.commenting;
    }

    public final void setCommenting(boolean commenting) {
        this.commenting = commenting;
    }

    public final boolean isCurriculumProgramming() {
        return this.curriculumProgramming;
    }

    public final void setCurriculumProgramming(boolean curriculumProgramming) {
        this.curriculumProgramming = curriculumProgramming;
    }

    public final boolean isDisableAttendanceVerification() {
        return this.disableAttendanceVerification;
    }

    public final void setDisableAttendanceVerification(boolean disableAttendanceVerification) {
        this.disableAttendanceVerification = disableAttendanceVerification;
    }

    /**
     * Returns the wrapper as stored, which may be null. The caller must decide what null means.
     */
    public final Boolean getDontShowsSleep() {
        return this.dontShowsSleep;
    }

    /**
     * Accepts null, which puts the flag back in its "not sent" state.
     */
    public final void setDontShowsSleep(Boolean dontShowsSleep) {
        this.dontShowsSleep = dontShowsSleep;
    }

    public final boolean isDraftPostDefault() {
        return this.draftPostDefault;
    }

    public final void setDraftPostDefault(boolean draftPostDefault) {
        this.draftPostDefault = draftPostDefault;
    }

    public final String getFacebookUrl() {
        return this.facebookUrl;
    }

    public final void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    /**
     * Returns the stored list itself, possibly null. Changes a caller makes to it change this
     * config.
     */
    public final ArrayList<FeatureEntity> getFeatures() {
        return this.features;
    }

    /**
     * Stores the given reference without copying.
     */
    public final void setFeatures(ArrayList<FeatureEntity> features) {
        this.features = features;
    }

    public final boolean isFilterRooms() {
        return this.filterRooms;
    }

    public final void setFilterRooms(boolean filterRooms) {
        this.filterRooms = filterRooms;
    }

    public final boolean isHideChildDocs() {
        return this.hideChildDocs;
    }

    public final void setHideChildDocs(boolean hideChildDocs) {
        this.hideChildDocs = hideChildDocs;
    }

    public final boolean isHideChildGoals() {
        return this.hideChildGoals;
    }

    public final void setHideChildGoals(boolean hideChildGoals) {
        this.hideChildGoals = hideChildGoals;
    }

    public final boolean isHideChildrenCount() {
        return this.hideChildrenCount;
    }

    public final void setHideChildrenCount(boolean hideChildrenCount) {
        this.hideChildrenCount = hideChildrenCount;
    }

    public final Boolean getHideDailyInfo() {
        return this.hideDailyInfo;
    }

    public final void setHideDailyInfo(Boolean hideDailyInfo) {
        this.hideDailyInfo = hideDailyInfo;
    }

    public final boolean isHideIimmunisation() {
        return this.hideIimmunisation;
    }

    public final void setHideIimmunisation(boolean hideIimmunisation) {
        this.hideIimmunisation = hideIimmunisation;
    }

    public final Boolean getHideInsectRepellent() {
        return this.hideInsectRepellent;
    }

    public final void setHideInsectRepellent(Boolean hideInsectRepellent) {
        this.hideInsectRepellent = hideInsectRepellent;
    }

    public final boolean isHideInvoices() {
        return this.hideInvoices;
    }

    public final void setHideInvoices(boolean hideInvoices) {
        this.hideInvoices = hideInvoices;
    }

    public final boolean isHideParentingNews() {
        return this.hideParentingNews;
    }

    public final void setHideParentingNews(boolean hideParentingNews) {
        this.hideParentingNews = hideParentingNews;
    }

    public final boolean isHideRosterForParent() {
        return this.hideRosterForParent;
    }

    public final void setHideRosterForParent(boolean hideRosterForParent) {
        this.hideRosterForParent = hideRosterForParent;
    }

    public final boolean isHideSubsidyCalculator() {
        return this.hideSubsidyCalculator;
    }

    public final void setHideSubsidyCalculator(boolean hideSubsidyCalculator) {
        this.hideSubsidyCalculator = hideSubsidyCalculator;
    }

    public final Boolean getHideTemperature() {
        return this.hideTemperature;
    }

    public final void setHideTemperature(Boolean hideTemperature) {
        this.hideTemperature = hideTemperature;
    }

    public final boolean isKbcCurriculum() {
        return this.kbcCurriculum;
    }

    public final void setKbcCurriculum(boolean kbcCurriculum) {
        this.kbcCurriculum = kbcCurriculum;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final boolean isLoyaltyProgram() {
        return this.loyaltyProgram;
    }

    public final void setLoyaltyProgram(boolean loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public final boolean isMtopOutcomes() {
        return this.mtopOutcomes;
    }

    public final void setMtopOutcomes(boolean mtopOutcomes) {
        this.mtopOutcomes = mtopOutcomes;
    }

    public final boolean isMyChildrenTimeline() {
        return this.myChildrenTimeline;
    }

    public final void setMyChildrenTimeline(boolean myChildrenTimeline) {
        this.myChildrenTimeline = myChildrenTimeline;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isNewsletters() {
        return this.newsletters;
    }

    public final void setNewsletters(boolean newsletters) {
        this.newsletters = newsletters;
    }

    public final boolean isNonAttendance() {
        return this.nonAttendance;
    }

    public final void setNonAttendance(boolean nonAttendance) {
        this.nonAttendance = nonAttendance;
    }

    /**
     * Returns 0 both for an explicit 0 and for a missing key.
     */
    public final int getNorroTiaCancellation() {
        return this.norroTiaCancellation;
    }

    public final void setNorroTiaCancellation(int norroTiaCancellation) {
        this.norroTiaCancellation = norroTiaCancellation;
    }

    public final boolean isParentCanTagChildren() {
        return this.parentCanTagChildren;
    }

    public final void setParentCanTagChildren(boolean parentCanTagChildren) {
        this.parentCanTagChildren = parentCanTagChildren;
    }

    public final boolean isParentTagStaff() {
        return this.parentTagStaff;
    }

    public final void setParentTagStaff(boolean parentTagStaff) {
        this.parentTagStaff = parentTagStaff;
    }

    public final boolean isPortions() {
        return this.portions;
    }

    public final void setPortions(boolean portions) {
        this.portions = portions;
    }

    public final boolean isPrivatePostDefault() {
        return this.privatePostDefault;
    }

    public final void setPrivatePostDefault(boolean privatePostDefault) {
        this.privatePostDefault = privatePostDefault;
    }

    public final boolean isQldKindergartenOutcomes() {
        return this.qldKindergartenOutcomes;
    }

    public final void setQldKindergartenOutcomes(boolean qldKindergartenOutcomes) {
        this.qldKindergartenOutcomes = qldKindergartenOutcomes;
    }

    /**
     * Nullable getter. Unboxing the result without a null check throws.
     */
    public final Boolean getRpSigninCident() {
        return this.rpSigninCident;
    }

    public final void setRpSigninCident(Boolean rpSigninCident) {
        this.rpSigninCident = rpSigninCident;
    }

    public final boolean isSevenPillars() {
        return this.sevenPillars;
    }

    public final void setSevenPillars(boolean sevenPillars) {
        this.sevenPillars = sevenPillars;
    }

    public final boolean isShowAfternoonTea() {
        return this.showAfternoonTea;
    }

    public final void setShowAfternoonTea(boolean showAfternoonTea) {
        this.showAfternoonTea = showAfternoonTea;
    }

    public final boolean isShowAttendances() {
        return this.showAttendances;
    }

    public final void setShowAttendances(boolean showAttendances) {
        this.showAttendances = showAttendances;
    }

    public final boolean isShowBottles() {
        return this.showBottles;
    }

    public final void setShowBottles(boolean showBottles) {
        this.showBottles = showBottles;
    }

    public final boolean isShowBreakfast() {
        return this.showBreakfast;
    }

    public final void setShowBreakfast(boolean showBreakfast) {
        this.showBreakfast = showBreakfast;
    }

    public final boolean isShowCalvoTor() {
        return this.showCalvoTor;
    }

    public final void setShowCalvoTor(boolean showCalvoTor) {
        this.showCalvoTor = showCalvoTor;
    }

    public final boolean isShowDinner() {
        return this.showDinner;
    }

    public final void setShowDinner(boolean showDinner) {
        this.showDinner = showDinner;
    }

    public final boolean isShowLateSnack() {
        return this.showLateSnack;
    }

    public final void setShowLateSnack(boolean showLateSnack) {
        this.showLateSnack = showLateSnack;
    }

    public final boolean isShowLunch2() {
        return this.showLunch2;
    }

    public final void setShowLunch2(boolean showLunch2) {
        this.showLunch2 = showLunch2;
    }

    public final boolean isShowMilk() {
        return this.showMilk;
    }

    public final void setShowMilk(boolean showMilk) {
        this.showMilk = showMilk;
    }

    public final boolean isShowMorningTea() {
        return this.showMorningTea;
    }

    public final void setShowMorningTea(boolean showMorningTea) {
        this.showMorningTea = showMorningTea;
    }

    public final boolean isShowNotes() {
        return this.showNotes;
    }

    public final void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }

    public final boolean isShowSunScreen() {
        return this.showSunScreen;
    }

    public final void setShowSunScreen(boolean showSunScreen) {
        this.showSunScreen = showSunScreen;
    }

    public final boolean isShowWater() {
        return this.showWater;
    }

    public final void setShowWater(boolean showWater) {
        this.showWater = showWater;
    }

    public final boolean isSunscreenFeature() {
        return this.sunscreenFeature;
    }

    public final void setSunscreenFeature(boolean sunscreenFeature) {
        this.sunscreenFeature = sunscreenFeature;
    }

    public final boolean isSwapshop() {
        return this.swapshop;
    }

    public final void setSwapshop(boolean swapshop) {
        this.swapshop = swapshop;
    }

    public final boolean isSytalioChanges() {
        return this.sytalioChanges;
    }

    public final void setSytalioChanges(boolean sytalioChanges) {
        this.sytalioChanges = sytalioChanges;
    }

    public final boolean isSytalioGrouping() {
        return this.sytalioGrouping;
    }

    public final void setSytalioGrouping(boolean sytalioGrouping) {
        this.sytalioGrouping = sytalioGrouping;
    }

    public final boolean isTagLearningoutComes() {
        return this.tagLearningoutComes;
    }

    public final void setTagLearningoutComes(boolean tagLearningoutComes) {
        this.tagLearningoutComes = tagLearningoutComes;
    }

    public final boolean isTagNqs() {
        return this.tagNqs;
    }

    public final void setTagNqs(boolean tagNqs) {
        this.tagNqs = tagNqs;
    }

    public final boolean isTagPortfolio() {
        return this.tagPortfolio;
    }

    public final void setTagPortfolio(boolean tagPortfolio) {
        this.tagPortfolio = tagPortfolio;
    }

    /**
     * Primitive getter that never returns null, unlike getWelteRexNoJan below.
     */
    public final boolean isWelteRex() {
        return this.welteRex;
    }

    public final void setWelteRex(boolean welteRex) {
        this.welteRex = welteRex;
    }

    /**
     * May return null when the key was absent.
     */
    public final Boolean getWelteRexNoJan() {
        return this.welteRexNoJan;
    }

    public final void setWelteRexNoJan(Boolean welteRexNoJan) {
        this.welteRexNoJan = welteRexNoJan;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing ConfigEntity, as in
     * config.new FeatureEntity().
     */
    public final class FeatureEntity extends BaseEntity {
        @SerializedName("sku")
        private String sku;

        /**
         * Same fixed BaseEntity arguments as the outer entity.
         */
        public FeatureEntity() {
            super(false, 1, null);
        }

        /**
         * Has no setter, so the sku is set only by deserialization and is null when the key is
         * missing.
         */
        public final String getSku() {
            return this.sku;
        }
    }

}
