/*
 * Binds the registration model to the name step. bind maps eleven slots, the constructor stores
 * them, and each rebind copies the first-name and last-name texts into two labels and one
 * account-linking visibility into four views. setViewModel and invalidateAll set bits in
 * mDirtyFlags and request a rebind, which executeBindings consumes. The first-name, last-name,
 * continue and progress views are found by id and are never written here. Their input is left to
 * callers.
 */
package valrara.cms.base.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import valrara.cms.base.R;
import valrara.cms.base.viewmodels.RegistrationViewModel;

/**
 * Binds the fragment_name layout (variable viewModel): the name labels and the visibility of the
 * account-linking fields are read from the model on each rebind.
 */
public class FragmentNameBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        // Because the name inputs are found by id only, their text is never set from the model;
        // the firstName and lastName texts go to the labels mboundView1 and mboundView2 instead.
        sViewsWithIds.put(R.id.etFirstName, 7);
        sViewsWithIds.put(R.id.etLastName, 8);
        sViewsWithIds.put(R.id.btnContinue, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    // views
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final Button btnFrqShopper;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etFrqShopper;
    @NonNull
    public final EditText etLastName;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private RegistrationViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Slots 4 to 6 hold etFrqShopper, btnFrqShopper and etPhone, and slots 7 to 10 hold the
     * id-mapped views; a type mismatch with the layout throws ClassCastException.
     */
    private FragmentNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.btnContinue = (Button) bindings[9];
        this.btnFrqShopper = (Button) bindings[5];
        this.etFirstName = (EditText) bindings[7];
        this.etFrqShopper = (EditText) bindings[4];
        this.etLastName = (EditText) bindings[8];
        this.etPhone = (EditText) bindings[6];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.progressBar = (ProgressBar) bindings[10];
        // Tags used for mapping are cleared once the views are found.
        this.mboundView0.setTag(null);
        this.btnFrqShopper.setTag(null);
        this.etFrqShopper.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        // Links this binding to the root view so the library can retrieve it later.
        setRootTag(root);
        // Schedules a first rebind so the views get their values even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static FragmentNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static FragmentNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eleven slots cover the root, the tagged views 1 to 6 and the id-mapped views 7 to 10.
     */
    @NonNull
    public static FragmentNameBinding bind(@NonNull View rootView) {
        // Slot 0 is the root, then the tagged views, then the views mapped by id.
        return new FragmentNameBinding(null, rootView, mapBindings(null, rootView, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        // Replacing the flags with 0x2 still triggers a reread of all three getters, because
        // executeBindings tests the 0x3 mask.
        synchronized(this) {
                // Bit 0x2 means rebind everything, and bit 0x1 means the view model changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Initially true, because mDirtyFlags starts at -1; it becomes false once executeBindings
        // has run and no new bit has been raised.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is handled; other ids return false, and a wrongly typed value fails the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (valrara.cms.base.BR.viewModel == variableId) {
                setViewModel((RegistrationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The views change only on the scheduled rebind, not inside this call.
     */
    public void setViewModel(@Nullable RegistrationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(valrara.cms.base.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public RegistrationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting under the lock lets a model set during this pass raise a new bit and cause
        // another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFirstNameText = null;
        java.lang.String viewModelLastNameText = null;
        int viewModelAccountLinkingVisibility = 0;
        RegistrationViewModel viewModel = mViewModel;

        // Any dirty bit rereads all three getters; with a null model the labels get null text and
        // the linking views stay at 0 (View.VISIBLE).
        if ((dirtyFlags & 0x3L) != 0) {
                // With no view model, every visibility stays 0 (View.VISIBLE) and every text null.
                if (viewModel != null) {
                    // read viewModel.firstNameText
                    viewModelFirstNameText = viewModel.getFirstNameText();
                    // read viewModel.lastNameText
                    viewModelLastNameText = viewModel.getLastNameText();
                    // read viewModel.accountLinkingVisibility
                    viewModelAccountLinkingVisibility = viewModel.getAccountLinkingVisibility();
                }
        }
        // One value, accountLinkingVisibility, drives four views: the frequent-shopper button and
        // field, the phone field and the mboundView3 label. For example, a getter result of
        // View.GONE (8) collapses all four together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnFrqShopper.setVisibility(viewModelAccountLinkingVisibility);
            this.etFrqShopper.setVisibility(viewModelAccountLinkingVisibility);
            this.etPhone.setVisibility(viewModelAccountLinkingVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelFirstNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelLastNameText);
            this.mboundView3.setVisibility(viewModelAccountLinkingVisibility);
        }
    }

    /**
     * Returning false means field changes never schedule a rebind; only the model setter and
     * invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
