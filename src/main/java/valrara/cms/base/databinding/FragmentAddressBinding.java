/*
 * Exposes the address screen's views as public final fields plus a nullable view model, and offers
 * static factories that inflate fragment_address and wrap its root in a
 * FragmentAddressBindingImpl. The one-argument inflate delegates to the three-argument form, which
 * delegates to bind, so every path ends in the same constructor call.
 */
package valrara.cms.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import valrara.cms.base.R;
import valrara.cms.base.viewmodels.RegistrationViewModel;

/**
 * Binds the fragment_address layout (variable viewModel). FragmentAddressBindingImpl finds the
 * views and writes the model's values to them.
 */
public abstract class FragmentAddressBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnState;

  @NonNull
  public final EditText etAddress1;

  @NonNull
  public final EditText etAddress2;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etZip;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvZip;

  @Nullable
  protected RegistrationViewModel mViewModel;

  /**
   * Only stores the views handed in and passes _localFieldCount straight to ViewDataBinding; no
   * view is looked up here.
   */
  protected FragmentAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, Button btnState, EditText etAddress1, EditText etAddress2,
      EditText etCity, EditText etZip, ProgressBar progressBar, TextView tvAddress,
      TextView tvZip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnState = btnState;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etCity = etCity;
    this.etZip = etZip;
    this.progressBar = progressBar;
    this.tvAddress = tvAddress;
    this.tvZip = tvZip;
  }

  /**
   * Left to the subclass; this class only reads mViewModel in getViewModel, so that returns null
   * until something assigns the field.
   */
  public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

  @Nullable
  public RegistrationViewModel getViewModel() {
    return mViewModel;
  }

@NonNull
public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * With attachToParent true, parent must be non-null.
 */
@NonNull
public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating with false lets parent lend only its layout params; addView then attaches the root,
  // so the caller's flag takes effect after inflation.
  View root = inflater.inflate(R.layout.fragment_address, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentAddressBinding bind(@NonNull View rootView) {
  // The binding component passed on is always null.
  return new FragmentAddressBindingImpl(null, rootView);
}
}
