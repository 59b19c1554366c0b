/*
 * Shows one page of a stepped pager: an image, a title, a message and one or two link buttons, all
 * chosen by a step index. newInstance stores the index in the fragment's arguments, and onCreate
 * reads it back into stepNum. onCreateView then inflates the layout and hands it to setupUI, which
 * fills the views for that step. Button taps open a URL through a view intent; for one app id, a
 * dialog first asks the user to pick between two links. Several branches depend on the app_id
 * string resource, so the same code shows different buttons per build.
 */
package valrara.cms.base.views.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import valrara.cms.base.R

class PagerScreenFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments, and setupUI then leaves the inflated layout
     * unchanged.
     */
    private var stepNum: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "stepNum" shows the
            // first step.
            stepNum = it.getInt("stepNum")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_pager_screen, container, false)
        // Runs after onCreate, so stepNum is already read from the arguments here.
        setupUI(view)
        return view
    }

    private fun setupUI(view: View){
        stepNum?.let {
            // Only indexes 0 to 3 are handled, and index 0 uses the step_1 resources. Any other
            // value leaves the views as the layout defines them.
            when(it){
                0 -> {
                    view.findViewById<ImageView>(R.id.ivStep).setImageDrawable(
                        ResourcesCompat.getDrawable(resources,
                            R.drawable.step_1_img, null))
                    view.findViewById<TextView>(R.id.tvStepTitle).text = getString(R.string.covid_step_1_title)
                    view.findViewById<TextView>(R.id.tvStepMsg).text = getString(R.string.covid_step_1_msg)
                    view.findViewById<Button>(R.id.btnStep).visibility = View.VISIBLE
                    // When app_id is "32", both buttons are shown, each opening its own link. For
                    // other ids, only the first button is shown, with a single link.
                    if(getString(R.string.app_id) == "32"){
                        view.findViewById<Button>(R.id.btnStep).text = getString(R.string.covid_step_1_btn_idaho)
                        view.findViewById<Button>(R.id.btnStep2).text = getString(R.string.covid_step_1_btn_wyo)
                        view.findViewById<Button>(R.id.btnStep2).visibility = View.VISIBLE
                        view.findViewById<Button>(R.id.btnStep).setOnClickListener {
                            loadURL(getString(R.string.covid_step_1_link_idaho))
                        }
                        view.findViewById<Button>(R.id.btnStep2).setOnClickListener {
                            loadURL(getString(R.string.covid_step_1_link_wyo))
                        }
                    }else{
                        // Hides the second button so only one link shows for these app ids.
                        view.findViewById<Button>(R.id.btnStep2).visibility = View.GONE
                        view.findViewById<Button>(R.id.btnStep).text = getString(R.string.covid_step_1_btn_utah)
                        view.findViewById<Button>(R.id.btnStep).setOnClickListener {
                            loadURL(getString(R.string.covid_step_1_link_utah))
                        }
                    }
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.ivStep).setImageDrawable(
                        ResourcesCompat.getDrawable(resources,
                            R.drawable.step_2_img, null))
                    view.findViewById<TextView>(R.id.tvStepTitle).text = getString(R.string.covid_step_2_title)
                    view.findViewById<TextView>(R.id.tvStepMsg).text = getString(R.string.covid_step_2_msg)
                    view.findViewById<Button>(R.id.btnStep).text = getString(R.string.covid_step_2_btn)
                    view.findViewById<Button>(R.id.btnStep).setOnClickListener {
                        // The app id is checked when the button is tapped, not during setup. Id
                        // "10" opens a chooser dialog; every other id goes straight to
                        // covid_vaccine_link.
                        if(getString(R.string.app_id) == "10"){
                            loadLinsURL()
                        }else{
                            loadURL(getString(R.string.covid_vaccine_link))
                        }
                    }
                    view.findViewById<Button>(R.id.btnStep).visibility = View.VISIBLE
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.ivStep).setImageDrawable(
                        ResourcesCompat.getDrawable(resources,
                            R.drawable.step_3_img, null))
                    view.findViewById<TextView>(R.id.tvStepTitle).text = getString(R.string.covid_step_3_title)
                    view.findViewById<TextView>(R.id.tvStepMsg).text = getString(R.string.covid_step_3_msg)
                    view.findViewById<Button>(R.id.btnStep).text = getString(R.string.covid_step_3_btn)
                    // Index 2 sets the text and click action but leaves the button's visibility as
                    // the layout defines it.
                    view.findViewById<Button>(R.id.btnStep).setOnClickListener {
                        loadURL(getString(R.string.covid_faq_q12_link))
                    }
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.ivStep).setImageDrawable(
                        ResourcesCompat.getDrawable(resources,
                            R.drawable.step_4_img, null))
                    view.findViewById<TextView>(R.id.tvStepTitle).text = getString(R.string.covid_step_4_title)
                    view.findViewById<TextView>(R.id.tvStepMsg).text = getString(R.string.covid_step_4_msg)
                    view.findViewById<Button>(R.id.btnStep).text = getString(R.string.covid_step_4_btn)
                    view.findViewById<Button>(R.id.btnStep).setOnClickListener {
                        loadURL(getString(R.string.covid_step_4_link))
                    }
                    view.findViewById<Button>(R.id.btnStep).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Parses the string into a Uri and starts an ACTION_VIEW intent, so the system picks the app
     * that opens it. Every button and both dialog choices end here.
     */
    private fun loadURL(url: String){
        startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    /**
     * Builds a two-choice dialog. The positive button opens the nevada link, and the negative
     * button opens covid_vaccine_link, the same link other app ids use directly. It runs from a
     * click listener, so requireContext has an attached fragment.
     */
    private fun loadLinsURL(){
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.covid_lins_title))
        builder.setMessage(getString(R.string.covid_lins_msg))
        builder.setPositiveButton(getString(R.string.nevada)){ dialog, _ -> loadURL(getString(R.string.covid_vaccine_link_nevada)) }
        builder.setNegativeButton(getString(R.string.utah)) { dialog, _ -> loadURL(getString(R.string.covid_vaccine_link)) }
        builder.show()
    }

    companion object{
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param stepNum The vaccination step number this is for. Used to pick the step's content.
         * @return A new instance of fragment PagerScreenFragment.
         */
        @JvmStatic
        fun newInstance(stepNum: Int) =
            PagerScreenFragment().apply {
                // The key "stepNum" must match the key read in onCreate, or every page falls back
                // to index 0.
                arguments = Bundle().apply {
                    putInt("stepNum", stepNum)
                }
            }
    }
}
