// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves.
package androidx.databinding;

/**
 * The component a binding hands to instance binding adapters. The data-binding compiler would
 * generate one with a getter per adapter class; every adapter the bindings here use is static, so
 * it has no members.
 */
public interface DataBindingComponent {
}
