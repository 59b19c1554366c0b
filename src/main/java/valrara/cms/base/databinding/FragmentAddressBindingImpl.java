/*
 * Data-binding implementation of an address form driven by a RegistrationViewModel. The
 * constructor gathers the views into a ten-slot array, clears their layout tags, and calls
 * invalidateAll to schedule a first bind. setViewModel or setVariable stores the model, sets a
 * dirty bit and requests a rebind. executeBindings later takes and clears the dirty bits under a
 * lock, reads the model's visibility and text getters, and applies them to the bound views.
 * mDirtyFlags is the only state shared between these calls, and every access to it is synchronized
 * on this object.
 */
package valrara.cms.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import valrara.cms.base.freshmarket.R;

public class FragmentAddressBindingImpl extends FragmentAddressBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expressions to fixed slots in the bindings
        // array: btnContinue to slot 8 and progressBar to slot 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnContinue, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;
    public FragmentAddressBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count of 10 covers slots 0 to 9: the root in slot 0, the bound views in slots 1 to
        // 7, and the two id-only views in slots 8 and 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange never
        // reporting a change. The array slots are cast to the widget types the superclass expects.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing each bound view's tag, and the root's below, removes the layout tags used to
        // locate views during mapBindings.
        this.btnState.setTag(null);
        this.etAddress1.setTag(null);
        this.etAddress2.setTag(null);
        this.etCity.setTag(null);
        this.etZip.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress.setTag(null);
        this.tvZip.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Bit 0x2 is set here, so the first executeBindings applies defaults even before a model
        // is set. With a null model, each visibility becomes 0 (View.VISIBLE) and both texts
        // become null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, since a full invalidation covers every bit, including
                // 0x1 for the model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left. Zero is only restored when
            // executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable id is accepted. Any other id leaves the binding
            // unchanged and returns false, so callers can tell the variable is unknown here.
            if (valrara.cms.base.BR.viewModel == variableId) {
                setViewModel((valrara.cms.base.viewmodels.RegistrationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable valrara.cms.base.viewmodels.RegistrationViewModel ViewModel) {
        // The field is written before the bit is set, so the pass that sees 0x1 reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(valrara.cms.base.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one synchronized step. A setViewModel arriving
        // during this pass sets the bit again and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: 0 for visibility and
        // null for text.
        int viewModelAddress2Visibility = 0;
        java.lang.String viewModelZipText = null;
        int viewModelAddressVisibility = 0;
        int viewModelStateVisbility = 0;
        int viewModelCityVisibility = 0;
        valrara.cms.base.viewmodels.RegistrationViewModel viewModel = mViewModel;
        java.lang.String viewModelAddressText = null;
        int viewModelZipVisibility = 0;

        // Mask 0x3 covers both the model bit and the invalidate bit. For example, after
        // setViewModel the flags are 0x1, 0x1 & 0x3 is 1, and the model is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model skips all seven getters and keeps the defaults above.
                if (viewModel != null) {
                    // read viewModel.address2Visibility
                    viewModelAddress2Visibility = viewModel.getAddress2Visibility();
                    // read viewModel.zipText
                    viewModelZipText = viewModel.getZipText();
                    // read viewModel.addressVisibility
                    viewModelAddressVisibility = viewModel.getAddressVisibility();
                    // read viewModel.StateVisbility
                    viewModelStateVisbility = viewModel.getStateVisbility();
                    // read viewModel.cityVisibility
                    viewModelCityVisibility = viewModel.getCityVisibility();
                    // read viewModel.addressText
                    viewModelAddressText = viewModel.getAddressText();
                    // read viewModel.zipVisibility
                    viewModelZipVisibility = viewModel.getZipVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view receives its visibility from the model. tvAddress shares addressVisibility
            // with etAddress1, and tvZip shares zipVisibility with etZip, so each label appears
            // and disappears with its field.
            this.btnState.setVisibility(viewModelStateVisbility);
            this.etAddress1.setVisibility(viewModelAddressVisibility);
            this.etAddress2.setVisibility(viewModelAddress2Visibility);
            this.etCity.setVisibility(viewModelCityVisibility);
            this.etZip.setVisibility(viewModelZipVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, viewModelAddressText);
            this.tvAddress.setVisibility(viewModelAddressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZip, viewModelZipText);
            this.tvZip.setVisibility(viewModelZipVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so a field change never triggers a rebind.
        return false;
    }
}
