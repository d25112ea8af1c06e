package androidx.databinding;

/** What a real build generates: the (empty) component interface that ViewDataBinding refers to. */
public interface DataBindingComponent {
}
