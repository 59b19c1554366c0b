/*
 * Fills rows through EmailItemBinding, inflating a new row or binding a recycled one. The programs
 * list and its objects are shared with the caller: the adapter reads them on every call and only
 * ever writes optoutemail. Nothing here stores the choices anywhere else.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import valrara.cms.base.databinding.EmailItemBinding;
import valrara.cms.base.models.EmailProgram;

import java.util.List;

/**
 * ListView adapter of the e-mail programs: one switch per program, on when the user is
 * subscribed. Toggling a switch sets optoutemail on the program object itself, so getItem hands
 * back the changed programs.
 */
public class EmailEnrollmentAdapter extends BaseAdapter {
	private final List<EmailProgram> programs;

	/**
	 * The rows are inflated in the list's own context: the switch needs the screen's theme, which
	 * the application context given here lacks.
	 */
	public EmailEnrollmentAdapter(Context context, List<EmailProgram> programs){
		this.programs = programs;
	}

	@Override
	public int getCount(){
		return programs.size();
	}

	@Override
	public Object getItem(int position){
		return programs.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		EmailItemBinding row = convertView == null
				? EmailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
				: EmailItemBinding.bind(convertView);
		EmailProgram program = programs.get(position);

		row.emailSwitch.setText(program.EmailSubscriptionProgram);
		// A recycled row still carries the listener of its old program.
		row.emailSwitch.setOnCheckedChangeListener(null);
		// The switch shows subscription while the model stores opt-out, so both directions negate:
		// checked means optoutemail is false.
		row.emailSwitch.setChecked(!program.optoutemail);
		// The lambda captures this position's program. Once the row is recycled, the next getView
		// replaces the lambda, so a toggle always writes to the program on screen.
		row.emailSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> program.optoutemail = !isChecked);
		return row.getRoot();
	}
}
