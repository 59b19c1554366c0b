/*
 * Views of R.layout.activity_covid_vaccination read from an Activity, in place of the accessors the
 * retired Kotlin Android Extensions plugin generated: each is a findViewById of its id.
 */
package kotlinx.android.synthetic.main.activity_covid_vaccination

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import valrara.cms.base.R

/**
 * Each read runs a new findViewById over the activity's content view, with nothing cached, so code
 * that uses a view many times can keep it in a local. Kotlin checks the platform-typed result
 * against the non-null property type. A read before setContentView, or in an activity whose layout
 * has no such id, throws NullPointerException, and a view of another class under the id throws
 * ClassCastException.
 */
val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

val Activity.btnVaccineSupply: Button
    get() = findViewById(R.id.btnVaccineSupply)

val Activity.btnMoreQuestions: Button
    get() = findViewById(R.id.btnMoreQuestions)

val Activity.btnGeneralVaccineFAQ: Button
    get() = findViewById(R.id.btnGeneralVaccineFAQ)

val Activity.btnVaccineProcess: Button
    get() = findViewById(R.id.btnVaccineProcess)

val Activity.generalVaccineLayout: LinearLayout
    get() = findViewById(R.id.generalVaccineLayout)

val Activity.vaccineProcessLayout: LinearLayout
    get() = findViewById(R.id.vaccineProcessLayout)

/**
 * Questions run from 1 to 15, and btnQN pairs with qNLayout by the shared number N, as btnQ3 does
 * with q3Layout. Every one of these ids must be in the activity's layout for its read to succeed.
 */
val Activity.btnQ1: Button
    get() = findViewById(R.id.btnQ1)

val Activity.btnQ2: Button
    get() = findViewById(R.id.btnQ2)

val Activity.btnQ3: Button
    get() = findViewById(R.id.btnQ3)

val Activity.btnQ4: Button
    get() = findViewById(R.id.btnQ4)

val Activity.btnQ5: Button
    get() = findViewById(R.id.btnQ5)

val Activity.btnQ6: Button
    get() = findViewById(R.id.btnQ6)

val Activity.btnQ7: Button
    get() = findViewById(R.id.btnQ7)

val Activity.btnQ8: Button
    get() = findViewById(R.id.btnQ8)

val Activity.btnQ9: Button
    get() = findViewById(R.id.btnQ9)

val Activity.btnQ10: Button
    get() = findViewById(R.id.btnQ10)

val Activity.btnQ11: Button
    get() = findViewById(R.id.btnQ11)

val Activity.btnQ12: Button
    get() = findViewById(R.id.btnQ12)

val Activity.btnQ13: Button
    get() = findViewById(R.id.btnQ13)

val Activity.btnQ14: Button
    get() = findViewById(R.id.btnQ14)

val Activity.btnQ15: Button
    get() = findViewById(R.id.btnQ15)

/**
 * The fifteen question layouts are all typed LinearLayout. If the layout makes one of them another
 * class, its read fails with ClassCastException at run time, not at compile time.
 */
val Activity.q1Layout: LinearLayout
    get() = findViewById(R.id.q1Layout)

val Activity.q2Layout: LinearLayout
    get() = findViewById(R.id.q2Layout)

val Activity.q3Layout: LinearLayout
    get() = findViewById(R.id.q3Layout)

val Activity.q4Layout: LinearLayout
    get() = findViewById(R.id.q4Layout)

val Activity.q5Layout: LinearLayout
    get() = findViewById(R.id.q5Layout)

val Activity.q6Layout: LinearLayout
    get() = findViewById(R.id.q6Layout)

val Activity.q7Layout: LinearLayout
    get() = findViewById(R.id.q7Layout)

val Activity.q8Layout: LinearLayout
    get() = findViewById(R.id.q8Layout)

val Activity.q9Layout: LinearLayout
    get() = findViewById(R.id.q9Layout)

val Activity.q10Layout: LinearLayout
    get() = findViewById(R.id.q10Layout)

val Activity.q11Layout: LinearLayout
    get() = findViewById(R.id.q11Layout)

val Activity.q12Layout: LinearLayout
    get() = findViewById(R.id.q12Layout)

val Activity.q13Layout: LinearLayout
    get() = findViewById(R.id.q13Layout)

val Activity.q14Layout: LinearLayout
    get() = findViewById(R.id.q14Layout)

val Activity.q15Layout: LinearLayout
    get() = findViewById(R.id.q15Layout)

/**
 * Link buttons exist here only for questions 1, 2, 3, 7 and 12; no other question number has one.
 */
val Activity.btnQ1Link: Button
    get() = findViewById(R.id.btnQ1Link)

val Activity.btnQ2Link: Button
    get() = findViewById(R.id.btnQ2Link)

val Activity.btnQ3Link: Button
    get() = findViewById(R.id.btnQ3Link)

val Activity.btnQ7Link: Button
    get() = findViewById(R.id.btnQ7Link)

val Activity.btnQ12Link: Button
    get() = findViewById(R.id.btnQ12Link)
