package androidx.databinding;

/**
 * The component the data binding compiler writes for each app: it would hold the instances of
 * binding adapters declared as instance methods. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
