/*
 * Holds the Gson-parsed outcome lists for one upload and turns them into display-ready lists.
 * groupData first flags entries whose keys appear in the caller's separator-joined id strings. It
 * then replaces each list with a flat list in which a header entry (isHeaderObject) is placed
 * before each group of items. Selection runs on the raw lists, before any headers are added and
 * before grouping rewrites the outcome text. groupData expects lists that have not yet been
 * grouped.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

class UploadTagEntity : BaseEntity() {
    /**
     * groupData never reads these two lists, so they keep the order and flags they had when
     * parsed.
     */
    var aboriginalWays: ArrayList<OutcomeEntity>? = null
    var phoenixCups: ArrayList<OutcomeEntity>? = null
    var nqs: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("mtopoutcomes")
    var mtopOutcome: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("qldkindergartenoutcomes")
    var qldKindergartenOutcomes: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("developmentalmilestones")
    var developmentalMilestones: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("learningoutcomes")
    var learningOutcomes: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("principlespractices")
    var principlesPractices: List<OutcomeEntity>? = null
        private set

    @field:SerializedName("theorists")
    var theorists: List<OutcomeEntity>? = null
        private set

    // Marks as selected every outcome whose key (chosen by type) appears in the separated ids
    private fun checkSelected(list: List<OutcomeEntity>?, ids: String?, type: Int) {
        // A null or empty id string leaves every entry unselected. Flags are only ever set, never
        // cleared, so a repeated id does no harm.
        if (ids.isNullOrEmpty().not()) {
            val splitId = when (type) {
                // Ids are split but not trimmed. For type 1, "a, b" yields "a" and " b", and " b"
                // never matches an outcomeId of "b".
                4, 6 -> ";"
                else -> ","
            }
            for (id in ids!!.split(splitId)) {
                for (outcome in list.orEmpty()) {
                    val value = when (type) {
                        0 -> outcome.nqsId
                        1, 5 -> outcome.outcomeId
                        4 -> outcome.outcome
                        2, 3 -> outcome.id
                        // The key joins area and QLD outcome text. Area "Identity" with outcome
                        // "Belonging" gives "Identity - Belonging".
                        6 -> "%s - %s".format(
                            outcome.area,
                            outcome.qldOutcome
                        )
                        else -> outcome.outcomeId
                    }
                    if (id == value) {
                        outcome.isSelected = true
                    }
                }
            }
        }
    }

    /**
     * A header is added whenever qaId differs from the previous item's, so grouping assumes the
     * list is ordered by qaId. For qaIds A, A, B, A the result is headers A, B and A, with the
     * last A a separate group.
     */
    private fun groupNqs(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            var primaryId = ""
            for (item in list!!) {
                if (item.qaId != primaryId) {
                    val header = OutcomeEntity()
                    header.isHeaderObject = true
                    primaryId = item.qaId!!
                    header.primary = item.qa
                    header.primaryId = item.qaId
                    array.add(header)
                }
                // This copies the NQS-specific fields into primaryId, outcome and outcomeId, which
                // the other grouped lists also use.
                item.primaryId = item.qaId
                item.outcome = item.description
                item.outcomeId = item.nqsId
                array.add(item)
            }
        }
        return array
    }

    /**
     * This is used for both learning outcomes and MTOP outcomes. It groups on the primaryId the
     * data already carries and leaves the items themselves unchanged.
     */
    private fun groupOutcomes(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            var primaryId = ""
            for (item in list!!) {
                if (item.primaryId != primaryId) {
                    val header = OutcomeEntity()
                    header.isHeaderObject = true
                    primaryId = item.primaryId!!
                    header.primary = item.primary
                    header.primaryId = item.primaryId
                    array.add(header)
                }
                array.add(item)
            }
        }
        return array
    }

    /**
     * Theorists are grouped by category, and each item's outcome is rewritten as "theorist -
     * outcome" after selection has already keyed on id.
     */
    private fun groupTheorist(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            var primaryId = ""
            for (item in list!!) {
                if (item.category != primaryId) {
                    val header = OutcomeEntity()
                    header.isHeaderObject = true
                    primaryId = item.category!!
                    header.primary = primaryId
                    header.primaryId = primaryId
                    array.add(header)
                }
                item.primaryId = primaryId
                item.outcome = "%s - %s".format(item.theorist, item.outcome)
                array.add(item)
            }
        }
        return array
    }

    /**
     * Only primaryId is changed here, so the outcome text that type-4 selection matched stays the
     * same.
     */
    private fun groupPrinciples(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            var primaryId = ""
            for (item in list!!) {
                if (item.category != primaryId) {
                    val header = OutcomeEntity()
                    header.isHeaderObject = true
                    primaryId = item.category!!
                    header.primaryId = primaryId
                    header.primary = item.category
                    array.add(header)
                }
                item.primaryId = primaryId
                array.add(item)
            }
        }
        return array
    }

    /**
     * The cast relies on the parsed list being an ArrayList, and sortWith reorders this field's
     * own list in place. Sorting also sets monthRange on the items it compares through
     * compareMilestones.
     */
    private fun groupMilestones(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            (list as ArrayList<OutcomeEntity>).sortWith(
                Comparator { item1, item2 -> compareMilestones(this, item1, item2) }
            )
            // Items with unknown milestone labels all sort at range 0 and then by area, so
            // different unknown labels can interleave and produce repeated headers.
            var primaryId = ""
            for (item in list) {
                if (item.milestone != primaryId) {
                    val header = OutcomeEntity()
                    header.isHeaderObject = true
                    primaryId = item.milestone!!
                    header.primary = primaryId
                    header.primaryId = primaryId
                    // The header takes the range from the first item of its group. For a one-item
                    // list the comparator never runs, so this is whatever range the item was
                    // parsed with.
                    header.monthRange = item.monthRange
                    array.add(header)
                }
                item.primaryId = primaryId
                item.outcome = "%s - %s".format(item.developmentalArea, item.observe)
                array.add(item)
            }
        }
        return array
    }

    /**
     * This maps a milestone label to its upper bound in months; for example, "1 - 2 years" gives
     * 24. Any other label, including null, gives 0 and sorts first.
     */
    private fun getMonthRange(milestone: String?): Int {
        return when (milestone) {
            "0-4 months" -> 4
            "4 - 8 months" -> 8
            "8 - 12 months" -> 12
            "1 - 2 years" -> 24
            "2 to 3 years" -> 36
            "3 - 5 years" -> 60
            else -> 0
        }
    }

    private fun groupQldOutcomes(list: List<OutcomeEntity>?): List<OutcomeEntity> {
        val array = arrayListOf<OutcomeEntity>()
        if (list.isNullOrEmpty().not()) {
            val areaList = arrayListOf<String>()
            var primaryId = ""
            for (item in list!!) {
                // This collects each distinct area in first-seen order. Unlike the other grouping
                // methods, items from the same area are gathered under one header even when they
                // are not adjacent.
                if (item.area != primaryId && areaList.none { it == item.area }) {
                    primaryId = item.area.orEmpty()
                    areaList.add(primaryId)
                }
            }
            for (area in areaList) {
                val header = OutcomeEntity()
                header.isHeaderObject = true
                header.primary = area
                header.primaryId = area
                array.add(header)
                val outcomes = arrayListOf<OutcomeEntity>()
                // The whole list is scanned once per area, so the cost grows with areas times
                // items.
                list.forEach {
                    if (it.area == area) {
                        outcomes.add(it)
                    }
                }
                for (item in outcomes) {
                    item.outcome = item.qldOutcome
                    item.primaryId = item.area
                    array.add(item)
                }
            }
        }
        return array
    }

    /**
     * The index order is: 0 NQS, 1 learning outcomes, 2 theorists, 3 milestones, 4 principles, 5
     * MTOP, 6 QLD. Fewer than seven arguments throws ArrayIndexOutOfBoundsException.
     */
    fun groupData(vararg selected: String) {
        checkSelected(nqs, selected[0], 0)
        checkSelected(theorists, selected[2], 2)
        checkSelected(learningOutcomes, selected[1], 1)
        checkSelected(principlesPractices, selected[4], 4)
        checkSelected(developmentalMilestones, selected[3], 3)
        checkSelected(mtopOutcome, selected[5], 5)
        checkSelected(qldKindergartenOutcomes, selected[6], 6)
        // Each grouped list replaces its source, so the setters inside the class are the only
        // writers of these fields.
        nqs = groupNqs(nqs)
        theorists = groupTheorist(theorists)
        learningOutcomes = groupOutcomes(learningOutcomes)
        principlesPractices = groupPrinciples(principlesPractices)
        developmentalMilestones = groupMilestones(developmentalMilestones)
        mtopOutcome = groupOutcomes(mtopOutcome)
        qldKindergartenOutcomes = groupQldOutcomes(qldKindergartenOutcomes)
    }

    companion object {
        /** Orders milestone outcomes by month range, then area, then observation. */
        @JvmStatic
        fun compareMilestones(entity: UploadTagEntity, item1: OutcomeEntity, item2: OutcomeEntity): Int = with(entity) {
            // Writing monthRange here is a side effect of sorting, and it is what gives milestone
            // headers their range. Ties dereference developmentalArea and observe with !!.
            item1.monthRange = getMonthRange(item1.milestone)
            item2.monthRange = getMonthRange(item2.milestone)
            var result = item1.monthRange - item2.monthRange
            if (result == 0) {
                result = item1.developmentalArea!!.compareTo(item2.developmentalArea!!)
            }
            if (result == 0) {
                result = item1.observe!!.compareTo(item2.observe!!)
            }
            result
        }
    }
}
