package androidx.databinding;

/**
 * Supplies instance binding adapters to bindings. The app declares no instance binding adapters,
 * so the interface has no methods; bindings are created with a null component.
 */
public interface DataBindingComponent {
}
