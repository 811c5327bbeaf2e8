package androidx.databinding;

/**
 * The mapper DataBindingUtil creates in its static initializer: it merges the app's mapper, which
 * in turn chains the base adapters mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private: DataBindingUtil, in this same package, creates it.
     */
    DataBinderMapperImpl() {
        addMapper(new prirolix.backworkout.armsexercise.upperbodyworkout.DataBinderMapperImpl());
    }
}
