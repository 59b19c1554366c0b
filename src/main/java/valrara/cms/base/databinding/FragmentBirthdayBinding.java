/*
 * Wires the registration model to the birthday step. bind maps the inflated views into an 11-slot
 * array, the constructor copies them into fields and clears their tags, and each rebind reads
 * eight model getters and pushes the values into the views. setViewModel and invalidateAll only
 * raise bits in mDirtyFlags and request a rebind; executeBindings later consumes those bits. Each
 * choice has a label and a button that share one visibility value, so they show and hide together.
 * btnContinue and progressBar are exposed for callers, but the bindings never write to them.
 */
package valrara.cms.base.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds the fragment_birthday layout (variable viewModel): the labels and the visibility of the
 * birthday, home store, reward program and charity choices are read from the model on each rebind.
 */
public class FragmentBirthdayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        // The numbers are slots in the bindings array; 9 and 10 come after the root and the eight
        // tagged views in slots 0 to 8.
        sViewsWithIds.put(R.id.btnContinue, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    // views
    @NonNull
    public final Button btnBirthday;
    @NonNull
    public final Button btnCharity;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final Button btnHomeStore;
    @NonNull
    public final Button btnRewardProgram;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * The mboundView fields hold the root and the label TextViews; they are private because only
     * executeBindings writes to them.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView7;
    // variables
    @Nullable
    private RegistrationViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Each slot comes from mapBindings in bind, and each cast must match the layout's view type or
     * construction throws ClassCastException. btnContinue and progressBar are not in the
     * tag-clearing list because they were found by id.
     */
    private FragmentBirthdayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.btnBirthday = (Button) bindings[2];
        this.btnCharity = (Button) bindings[8];
        this.btnContinue = (Button) bindings[9];
        this.btnHomeStore = (Button) bindings[4];
        this.btnRewardProgram = (Button) bindings[6];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView7 = (TextView) bindings[7];
        this.progressBar = (ProgressBar) bindings[10];
        // Tags used for mapping are cleared once the views are found.
        this.mboundView0.setTag(null);
        this.btnBirthday.setTag(null);
        this.btnCharity.setTag(null);
        this.btnHomeStore.setTag(null);
        this.btnRewardProgram.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView7.setTag(null);
        // Records this binding on the root view so the library can return it for that root later.
        setRootTag(root);
        // Schedules a first rebind so the views get their values even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The count 11 is the slot total: root 0, tagged views 1 to 8 and the two id-mapped views 9
     * and 10. It must cover the highest index the constructor reads, or that read throws
     * ArrayIndexOutOfBoundsException.
     */
    @NonNull
    public static FragmentBirthdayBinding bind(@NonNull View rootView) {
        // Slot 0 is the root, then the tagged views, then the views mapped by id.
        return new FragmentBirthdayBinding(null, rootView, mapBindings(null, rootView, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing drops a pending 0x1, but nothing is lost because any bit in
        // 0x3 makes executeBindings reread every getter.
        synchronized(this) {
                // Bit 0x2 means rebind everything, and bit 0x1 means the view model changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * mDirtyFlags starts at -1, with every bit set, so this reports true even before the
     * constructor's invalidateAll. It turns false only after executeBindings has cleared the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted, and a value of another type throws ClassCastException in the
     * cast. Returning false for other ids tells the caller the variable does not belong to this
     * layout.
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
     * Views change only when executeBindings runs. Example: calling this right after construction
     * leaves the flags at 0x2 | 0x1 = 0x3, and a single pass handles both bits.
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
        // Snapshotting and resetting under the lock means a setViewModel that lands during the
        // pass sets a fresh bit and triggers another rebind, rather than being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBirthdayText = null;
        int viewModelBirthdayVisibility = 0;
        java.lang.String viewModelHomeStoreText = null;
        int viewModelHomeStoreVisibility = 0;
        java.lang.String viewModelRewardProgramText = null;
        int viewModelRewardProgramVisibility = 0;
        java.lang.String viewModelCharityText = null;
        int viewModelCharityVisibility = 0;
        // The field is read once into a local, so all eight getters come from the same model even
        // if setViewModel runs in the meantime.
        RegistrationViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no view model, every visibility stays 0 (View.VISIBLE) and every text null.
                if (viewModel != null) {
                    // read viewModel.birthdayText
                    viewModelBirthdayText = viewModel.getBirthdayText();
                    // read viewModel.birthdayVisibility
                    viewModelBirthdayVisibility = viewModel.getBirthdayVisibility();
                    // read viewModel.homeStoreText
                    viewModelHomeStoreText = viewModel.getHomeStoreText();
                    // read viewModel.homeStoreVisibility
                    viewModelHomeStoreVisibility = viewModel.getHomeStoreVisibility();
                    // read viewModel.rewardProgramText
                    viewModelRewardProgramText = viewModel.getRewardProgramText();
                    // read viewModel.rewardProgramVisibility
                    viewModelRewardProgramVisibility = viewModel.getRewardProgramVisibility();
                    // read viewModel.charityText
                    viewModelCharityText = viewModel.getCharityText();
                    // read viewModel.charityVisibility
                    viewModelCharityVisibility = viewModel.getCharityVisibility();
                }
        }
        // Example: if birthdayVisibility hides the choice, both mboundView1 and btnBirthday are
        // hidden. Texts go through TextViewBindingAdapter.setText, which skips the write when the
        // text is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnBirthday.setVisibility(viewModelBirthdayVisibility);
            this.btnCharity.setVisibility(viewModelCharityVisibility);
            this.btnHomeStore.setVisibility(viewModelHomeStoreVisibility);
            this.btnRewardProgram.setVisibility(viewModelRewardProgramVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelBirthdayText);
            this.mboundView1.setVisibility(viewModelBirthdayVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelHomeStoreText);
            this.mboundView3.setVisibility(viewModelHomeStoreVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelRewardProgramText);
            this.mboundView5.setVisibility(viewModelRewardProgramVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelCharityText);
            this.mboundView7.setVisibility(viewModelCharityVisibility);
        }
    }

    /**
     * localFieldId is ignored; returning false tells the base class that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
