/*
 * Connects the fragment_phone views to a RegistrationViewModel through Android data binding.
 * inflate builds the view tree and passes its root to bind, which gathers seven views into a slot
 * array that the private constructor unpacks by index. setViewModel and invalidateAll only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the same lock, then copies the model's texts and visibilities into the views. The model is
 * read through plain getters and nothing observes it, so a change inside it reaches the views only
 * after another setViewModel or invalidateAll.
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
 * Binds the fragment_phone layout (variable viewModel): the labels and the visibility of both phone
 * fields are read from the model on each rebind.
 */
public class FragmentPhoneBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 come after the root at 0 and the four tagged views at 1 to 4, which is
        // where the constructor reads these two.
        sViewsWithIds.put(R.id.btnContinue, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }
    // views
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etSecondaryPhone;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private RegistrationViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Each cast relies on the slot order set up by bind; a view of another type at a slot fails
     * here with ClassCastException.
     */
    private FragmentPhoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.btnContinue = (Button) bindings[5];
        this.etPhone = (EditText) bindings[2];
        this.etSecondaryPhone = (EditText) bindings[4];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView3 = (TextView) bindings[3];
        this.progressBar = (ProgressBar) bindings[6];
        // Tags used for mapping are cleared once the views are found.
        this.mboundView0.setTag(null);
        // btnContinue and progressBar are left alone because they were found by id, not by tag.
        this.etPhone.setTag(null);
        this.etSecondaryPhone.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first rebind so the views get their values even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent, so the parent only supplies layout params and
        // bind receives the layout root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneBinding bind(@NonNull View rootView) {
        // Slot 0 is the root, then the tagged views, then the views mapped by id.
        return new FragmentPhoneBinding(null, rootView, mapBindings(null, rootView, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x2 instead of OR-ing drops a pending 0x1, which loses nothing because
        // executeBindings refreshes every view for either bit.
        synchronized(this) {
                // Bit 0x2 means rebind everything, and bit 0x1 means the view model changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the -1 the field starts with; 0 means the last
            // executeBindings consumed everything.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any other id changes nothing and returns false; a value for viewModel that is not a
            // RegistrationViewModel fails the cast with ClassCastException.
            if (valrara.cms.base.BR.viewModel == variableId) {
                setViewModel((RegistrationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable RegistrationViewModel ViewModel) {
        // The field is written before the bit is set under the lock, so a rebind that finds bit
        // 0x1 also sees this model; null is allowed and leaves every text null and every view
        // visible.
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
        synchronized(this) {
            // Taking and clearing under one lock keeps bits set by a later setViewModel for the
            // next pass; after construction plus setViewModel, for example, this pass takes 0x2 |
            // 0x1 = 0x3 and leaves 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPhoneText = null;
        int viewModelPhoneVisibility = 0;
        java.lang.String viewModelSecondaryText = null;
        int viewModelSecondaryPhoneVisibility = 0;
        // Read once so all four getters in this pass use the same model even if setViewModel runs
        // meanwhile.
        RegistrationViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no view model, every visibility stays 0 (View.VISIBLE) and every text null.
                if (viewModel != null) {
                    // read viewModel.phoneText
                    viewModelPhoneText = viewModel.getPhoneText();
                    // read viewModel.phoneVisibility
                    viewModelPhoneVisibility = viewModel.getPhoneVisibility();
                    // read viewModel.secondaryText
                    viewModelSecondaryText = viewModel.getSecondaryText();
                    // read viewModel.secondaryPhoneVisibility
                    viewModelSecondaryPhoneVisibility = viewModel.getSecondaryPhoneVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each field shares its visibility value with its label, mboundView1 for etPhone and
            // mboundView3 for etSecondaryPhone, so label and field show or hide together.
            this.etPhone.setVisibility(viewModelPhoneVisibility);
            this.etSecondaryPhone.setVisibility(viewModelSecondaryPhoneVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPhoneText);
            this.mboundView1.setVisibility(viewModelPhoneVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSecondaryText);
            this.mboundView3.setVisibility(viewModelSecondaryPhoneVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
