/*
 * Connects the fragment_security_qa views to a RegistrationViewModel through Android data binding,
 * along the same path as the phone binding: inflate, then bind to collect six view slots, then the
 * constructor to unpack them. setViewModel and invalidateAll mark bits in mDirtyFlags and request
 * a rebind. executeBindings later consumes those bits and pushes the model's security text and
 * visibility into three views. Changes inside the model are not observed, so the views update only
 * after setViewModel or invalidateAll.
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
 * Binds the fragment_security_qa layout (variable viewModel): the question label and the visibility
 * of the question and answer are read from the model on each rebind.
 */
public class FragmentSecurityQaBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        // Slots 4 and 5 follow the root at 0 and the three tagged views at 1 to 3.
        sViewsWithIds.put(R.id.btnContinue, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }
    // views
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final Button btnSecurityQ;
    @NonNull
    public final EditText etSecurityA;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvSecuritQuestion;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private RegistrationViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Casts rely on the slot order from bind; btnSecurityQ comes from a tag at slot 2, while
     * btnContinue comes from an id at slot 4.
     */
    private FragmentSecurityQaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.btnContinue = (Button) bindings[4];
        this.btnSecurityQ = (Button) bindings[2];
        this.etSecurityA = (EditText) bindings[3];
        this.progressBar = (ProgressBar) bindings[5];
        this.tvSecuritQuestion = (TextView) bindings[1];
        // Tags used for mapping are cleared once the views are found.
        this.mboundView0.setTag(null);
        // Unlike btnContinue, btnSecurityQ was found by tag, so its tag is cleared here.
        this.btnSecurityQ.setTag(null);
        this.etSecurityA.setTag(null);
        this.tvSecuritQuestion.setTag(null);
        setRootTag(root);
        // Schedules a first rebind so the views get their values even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static FragmentSecurityQaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static FragmentSecurityQaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only lends layout params; attaching happens afterwards so bind
        // always gets the layout root.
        View root = inflater.inflate(R.layout.fragment_security_qa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecurityQaBinding bind(@NonNull View rootView) {
        // Slot 0 is the root, then the tagged views, then the views mapped by id.
        return new FragmentSecurityQaBinding(null, rootView, mapBindings(null, rootView, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x2 replaces a pending 0x1 without loss, as both bits lead to the same full
        // refresh.
        synchronized(this) {
                // Bit 0x2 means rebind everything, and bit 0x1 means the view model changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns false for any other id without touching state; the cast throws
            // ClassCastException for a value of another type.
            if (valrara.cms.base.BR.viewModel == variableId) {
                setViewModel((RegistrationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable RegistrationViewModel ViewModel) {
        // Written before the dirty bit, so a rebind that sees 0x1 reads this model; with null, the
        // question text is null and all three views are visible.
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
            // Clearing inside the lock keeps a later setViewModel's bit for the following pass; a
            // fresh binding with a model set, for example, takes 0x3 here and leaves 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSecurityText = null;
        int viewModelSecurityVisibility = 0;
        RegistrationViewModel viewModel = mViewModel;

        // Either bit in mask 0x3 triggers reading both values, since nothing tracks the properties
        // one by one.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no view model, every visibility stays 0 (View.VISIBLE) and every text null.
                if (viewModel != null) {
                    // read viewModel.securityText
                    viewModelSecurityText = viewModel.getSecurityText();
                    // read viewModel.securityVisibility
                    viewModelSecurityVisibility = viewModel.getSecurityVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One visibility value drives the button, the answer field and the question label, so
            // all three appear or vanish together.
            this.btnSecurityQ.setVisibility(viewModelSecurityVisibility);
            this.etSecurityA.setVisibility(viewModelSecurityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecuritQuestion, viewModelSecurityText);
            this.tvSecuritQuestion.setVisibility(viewModelSecurityVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
