package androidx.databinding;

/**
 * The binding-adapter component that a Gradle build generates for the app; the app's bindings
 * use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
